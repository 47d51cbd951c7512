/*
 * Runs the login screen for a family account. On start it restores the saved user name, password
 * and checkbox states from the "perference" preferences, loads the schools stored for that user
 * from the local database, and lets the user pick one from a popup, which sets the app-wide school
 * id and name. Pressing login shows the progress dialog and starts a worker thread. That thread
 * first fills the application object with the school's service URLs, taken from the local api
 * table or fetched once and then cached. It then posts a signed request and parses the reply.
 * Results reach the UI through handler1 on the main looper: success stores the user data and opens
 * MainActivity, and error codes become dialogs.
 */
package com.android.activity.appstart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.huiyi.WebviewActivity;
import com.abc.fjoa.utils.QunUtil;
import com.abc.fjoa.utils.UpdateApkUtil;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.android.adapter.AbstractSpinerAdapter;
import com.android.adapter.SpinerPopWindow;
import com.android.model.SpinnerUtil;
import com.android.sql.DBUtil;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.MyDialog;
import com.android.wrapper.NetworkStateReceiver;
import com.android.wrapper.NetworkTool;
import com.android.wrapper.SysUpgradeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the login button, the school text, the drop-down button and the
 * user link, and as the item listener of the school popup.
 */
public class Login extends Activity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    private Intent intent;
    private Button loginBtn;
    private EditText userNameEdt;
    private EditText passWordEdt;
    private CheckBox savePwdCB;
    private CheckBox autoLoginCB;
    private TextView add_school;
    private ImageView school_head;

    //下拉框需要的
    private View select_school;
    private ImageButton mBtnDropDown;
    private TextView mTView;
    private TextView user_webview;

    // 下拉框
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Entries are added by setSchoolDetails with check 0. setHero then sets check 1 on the chosen
     * entry and 0 on every other one.
     */
    private List<SpinnerUtil> spinner = new ArrayList<SpinnerUtil>();

    MobileOAApp appState;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Shared by the login flow and the update helper. Message 7582 dismisses it and message 988
     * rewrites its text with a percentage.
     */
    public ProgressDialog pBar;

    /**
     * Filled by getServerVerCode from the first element of the version JSON. Both fields are reset
     * to -1 and "" when that element cannot be read.
     */
    int newVerCode;
    String newVerName;

    private NetworkStateReceiver mNetworkStateReceiver;
    private Context context;

    //手机信息
    private String imei;
    private String imsi;
    private String iccid;

    private String tel;

    private UpdateApkUtil updataApk;
    DisplayImageOptions options;

    private boolean isDestroy = true;
    private boolean isBinded;
    /**
     * Reset to false by loginThread before initUrl runs, and set to true by initUrl when the URL
     * list fetch throws. loginThread then returns before any credentials are sent.
     */
    private boolean apiUrlFailed;

    private int last_sms_id;
    private String last_sms_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        context = this;
        appState = (MobileOAApp) getApplicationContext();

        // 注册广播接收器
        mNetworkStateReceiver = new NetworkStateReceiver(this);
        // The receiver gets the netConnect view and is registered for connectivity broadcasts.
        // onDestroy unregisters it, so each registration here is paired with that call.
        mNetworkStateReceiver.init(findViewById(R.id.netConnect));
        // 设置广播接收器
        IntentFilter netfilter = new IntentFilter();
        netfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkStateReceiver, netfilter);

        // Logos show default_log while loading and after a failure. They are cached on disk only,
        // and RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_log)// 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.default_log)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        loginBtn = (Button) findViewById(R.id.login_btn_login);
        loginBtn.setOnClickListener(this);
        userNameEdt = (EditText) findViewById(R.id.login_edit_account);
        passWordEdt = (EditText) findViewById(R.id.login_edit_pwd);
        savePwdCB = (CheckBox) findViewById(R.id.savePwdCB);
        autoLoginCB = (CheckBox) findViewById(R.id.autoLoginCB);
        CheckBox updateCB = (CheckBox) findViewById(R.id.updateCB);

        add_school = (TextView) findViewById(R.id.add_school);
        // Opens FirstLogin and finishes this activity, so Back from there does not return to this
        // screen.
        add_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Login.this, FirstLogin.class);
                startActivity(intent);
                finish();
            }
        });

        school_head = (ImageView) findViewById(R.id.imageView1);
        select_school = findViewById(R.id.select_school);
        mTView = (TextView) select_school.findViewById(R.id.tv_value);
        mTView.setOnClickListener(this);

        user_webview = (TextView) findViewById(R.id.user_webview);
        user_webview.setOnClickListener(this);

        mBtnDropDown = (ImageButton) select_school.findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(this);
        //下拉框
        mSpinerPopWindow = new SpinerPopWindow(this);
        // The popup is handed the still-empty list with position 0. setSchoolDetails adds the
        // schools later in onCreate.
        mSpinerPopWindow.refreshData(spinner, 0);
        mSpinerPopWindow.setItemListener(this);

        new SysUpgradeConfig();
        SysUpgradeConfig.init(this);
        appState.setVerCode(SysUpgradeConfig.getVerCode(this));

        //适应多学校
        appState.setSchoolType(1);

        pBar = new ProgressDialog(this);
        pBar.setMessage("正在登录,请稍候...");
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // This preferences file holds userName, pwd, savepwd, autoLogin, school_name, logined and
        // verCode for the whole class.
        SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
        userNameEdt.setText(share.getString("userName", ""));
        // 第一次该值获取为默认值0,之后在登录功能把密码保存到SP才获取到原始密码
        String decryptStr = "";
        // The password field is filled only when savepwd is 1. resolveJson writes pwd and savepwd
        // together, so unchecking "save" on a successful login clears the stored password.
        if (share.getInt("savepwd", 0) == 1) {
            decryptStr = share.getString("pwd", "");
        }
        passWordEdt.setText(decryptStr);
        savePwdCB.setChecked((share.getInt("savepwd", 0) == 1) ? true : false);
        autoLoginCB.setChecked((share.getBoolean("autoLogin", false)) ? true : false);

        // 升级
        updataApk = new UpdateApkUtil(this);
        // 升级复选键状态保存
        final SharedPreferences sharedPreferences = getSharedPreferences("Check", MODE_PRIVATE);
        // autoUpdate defaults to true, so the first launch checks for updates.
        Boolean isCheck = sharedPreferences.getBoolean("autoUpdate", true);
        updateCB.setChecked(isCheck);
        // 更新方法
        updateAPK(isCheck);
        // 升级checkbox状态监听，使用户随时选择自动更新，保存状态
        updateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("autoUpdate", isChecked);
                editor.commit();
                // 更新方法
                updateAPK(isChecked);
            }
        });

        Boolean is_pic = sharedPreferences.getBoolean("class_pics", false);
        if (is_pic) {
            appState.setShowHead(true);
        } else {
            appState.setShowHead(true);
        }

        // Must run after the views are bound: getPhoneDetails hides the keyboard for userNameEdt,
        // and setSchoolDetails uses select_school, school_head, options and handler1.
        getPhoneDetails();
        setSchoolDetails();
    }

    /**
     * Any exception here is swallowed, for example a SecurityException when the phone-state
     * permission is missing. The identifiers then stay null and are passed to PhoneCheck as null.
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private void getPhoneDetails() {
        try {
            TelephonyManager telephonemanage = (TelephonyManager) this.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonemanage.getDeviceId();//取出IMEI
            imsi = telephonemanage.getSubscriberId();
            tel = telephonemanage.getLine1Number(); // 取出电话号码
            iccid = telephonemanage.getSimSerialNumber();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userNameEdt.getWindowToken(), 2);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the schools of the saved user name with user type "3", the same type that resolveJson
     * sets after a login. Zero rows only show a toast. One row hides the drop-down and sets the
     * school directly. Two or more rows fill the popup list.
     */
    private void setSchoolDetails() {
        SharedPreferences share1 = getSharedPreferences("perference", MODE_PRIVATE);
        DBUtil dbUtil = new DBUtil(this);
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllSchool(share1.getString("userName", ""), "3");
        int s = cursor.getCount();
        if (s == 0) {
            Toast.makeText(this, "学校尚未添加", Toast.LENGTH_SHORT).show();

        } else if (s == 1) {//一个学校，则进去用自己的首页面 并且显示

            select_school.setVisibility(View.GONE);
            for (; cursor.moveToNext();) {
                //设置全局中的school_id和school_name
                appState.setSchool_id(cursor.getString(cursor
                        .getColumnIndex("school_id")));
                String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
                appState.setSchool_name(school_name);
                String logoUrl = getResources().getString(R.string.logoUrl).toString();
                // The logo address is the logoUrl resource followed by the school id and ".png".
                // For school id 42 this gives logoUrl + "42.png".
                ImageLoader.getInstance().displayImage(logoUrl + appState.getSchool_id() + ".png", school_head, options);
            }
        } else if (s > 1) {//学校多个，则进去显示学校列表

            select_school.setVisibility(View.VISIBLE);
            for (; cursor.moveToNext();) {
                String school_id = cursor.getString(cursor.getColumnIndex("school_id"));
                String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
                SpinnerUtil s1 = new SpinnerUtil(school_name, school_id, 0);
                spinner.add(s1);
                // The selection is posted as message 20 rather than applied at once. handler1
                // handles it on the main looper after this loop ends, when the list is complete.
                // For rows A, B, C with "B" saved, position 1 is posted and setHero(1) picks B. If
                // several rows match, the last message handled wins.
                if (school_name.equals(share1.getString("school_name", ""))) {
                    Message message = new Message();
                    message.what = 20;
                    message.obj = cursor.getPosition();
                    handler1.sendMessage(message);
                }
            }
            // With no saved school name, the first entry is selected. A saved name that matches no
            // row posts nothing, so no school is selected.
            if ("".equals(share1.getString("school_name", ""))) {
                Message message = new Message();
                message.what = 20;
                message.obj = 0;
                handler1.sendMessage(message);
            }
        }
        // The cursor and database are closed after every branch, including the zero-row case.
        cursor.close();
        dbUtil.close();
    }

    /**
     * Runs only when the box is checked. The helper is given pBar and handler1, so any message it
     * posts is handled by handler1's switch, for example 988 or 510000.
     */
    private void updateAPK(Boolean isCheck) {
        if (isCheck) {// 勾选在程序开始进行版本升级
            updataApk.updateappnewapi(pBar, handler1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isDestroy = false;
        System.out.println(" notification  onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the UpdateApkUtil created in onCreate. The receiver registered there is
        // released right after.
        updataApk.onDestroy();
        // 注销广播接收器
        unregisterReceiver(mNetworkStateReceiver);
    }

    /**
     * 显示下拉框
     */
    private void showSpinWindow() {
        // The popup is made as wide as the school text and opened directly below it.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }

    @Override
    public void onItemClick(int pos) {
        setHero(pos);
    }

    /**
     * Marks the chosen entry, updates the app-wide school id and name and the logo, and stores the
     * school name under school_name. setSchoolDetails uses that name to reselect this school on
     * the next launch.
     */
    private void setHero(int pos) {
        if (pos >= 0 && pos <= spinner.size()) {
            SpinnerUtil s = spinner.get(pos);
            mTView.setText(s.getSpinnerTxT());
            for (SpinnerUtil sp : spinner) {
                sp.setCheck(0);
            }
            s.setCheck(1);
            //全局的
            appState.setSchool_id(s.getSpinnerId());
            appState.setSchool_name(s.getSpinnerTxT());
            String logoUrl = getResources().getString(R.string.logoUrl).toString();
            ImageLoader.getInstance().displayImage(logoUrl + appState.getSchool_id() + ".png", school_head, options);
            SharedPreferences share = Login.this.getSharedPreferences("perference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editoruser = share.edit();
            editoruser.putString("school_name", s.getSpinnerTxT());//学校名字
            editoruser.commit();
        }
    }

    @Override
    public void onClick(View v) {

        // The login button is checked before the switch because its id has no case there and falls
        // to default. The dialog is shown before the thread starts and is dismissed only when
        // message 7582 arrives.
        if (v == loginBtn) {
            pBar.show();
            // loginThread is used here only as a Runnable for the new Thread, so its run()
            // executes on that new thread.
            new Thread(new loginThread(handler1)).start();
        }
        switch (v.getId()) {
        case R.id.tv_value:

            showSpinWindow();
            break;
        case R.id.bt_dropdown:

            showSpinWindow();
            break;
        case R.id.user_webview:
            // Passes the current app-wide school name, user name and user id. Before any login
            // these may still be unset.
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("name", "userwebview");
            intent.putExtra("schoolnamea", appState.getSchool_name());
            intent.putExtra("username", appState.getUserName());
            intent.putExtra("userid", appState.getUser_id());
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Runs on the login thread. Rows cached in the api table for the school are applied through
     * setAppUrl; with several rows, the last one applied wins. With no cached rows, the list is
     * fetched from the api center and every row is applied and stored through setAppUrlDb. A fetch
     * error sets apiUrlFailed and posts 500008 with the exception text. The block below still runs
     * before loginThread checks that flag.
     */
    @SuppressLint("SimpleDateFormat")
    private void initUrl() {
        DBUtil db = new DBUtil(Login.this);
        db.open();
        Cursor cursor = db.fetchAllApi(appState.getSchool_id());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                setAppUrl(cursor);
            }
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();

            JsonUtil jsonUtil = JsonUtil.getInstance(this);
            try {
                String json = jsonUtil
                        .head("get_api_url").cond(new JSONObject().put("school_id", appState.getSchool_id()))
                        .requestApiCenter();
                jsonUtil.resolveJson(json);
                while (jsonUtil.moveToNext()) {
                    setAppUrlDb(jsonUtil);
                }
            } catch (Exception e) {
                apiUrlFailed = true;
                Message message4 = new Message();
                message4.what = 500008;
                message4.obj = e.getMessage();
                handler1.sendMessage(message4);
            }
        }

        SharedPreferences share1 = getSharedPreferences("perference", MODE_PRIVATE);
        // Runs only when the typed name differs from the stored userName. resolveJson stores that
        // name only on success, so this block repeats for a name until it logs in successfully.
        if (!userNameEdt.getText().toString().equals(share1.getString("userName", ""))) {
            DBUtil d = new DBUtil(this);
            d.open();
            d.createSchoolTable();
            // Adds a row for the current school under the typed name, with type "3", only when
            // none exists. setSchoolDetails finds this row on the next launch.
            Cursor c = d.fetchAllSchool(userNameEdt.getText().toString(), "3", appState.getSchool_id());
            int s = c.getCount();
            if (s == 0) {
                d.createSchool(appState.getSchool_id(), appState.getSchool_name(), "3", userNameEdt.getText().toString());//添加当前学校
                System.out.println("新学校添加了");
            }
            c.close();
            d.close();

            System.out.println("我是新版本第一次登录");
            SimpleDateFormat s1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // JSONObject.quote adds the surrounding quotes and escapes characters such as quotes,
            // so the typed name cannot break the JSON text.
            String dataHead = "request={\"cmd\":\"get_school_list\",\"cond\":{\"USERNAME\":"
                    + JSONObject.quote(userNameEdt.getText().toString()) + "}}";
            String timeHead = "&time=" + s1.format(new Date());

            // 需要签名的内容
            String strSign = URLEncoder
                    .encode(dataHead + timeHead)
                    .replace("+", "%20");
            // 使用hmac sha1加密签名内容
            byte[] b = HMACSHA1.getHmacSHA1(strSign,
                    "YOUR_HMAC_KEY");
            // base64编码密文签名字符串
            String sign = URLEncoder
                    .encode(new BASE64Encoder().encode(b));
            // 服务器请求地址
            String apiUrl = "http://api.example:8060/api_abc/api-center.php";
            // The body repeats the request with only its JSON part URL-encoded, then timeHead as
            // it was formatted, then the signature.
            String signedData = "request=" + URLEncoder.encode(dataHead.substring("request=".length())) + timeHead + "&sign=" + sign; // 带有时间戳和签名的数据
            String json = GetPostUtil.sendPost(apiUrl, signedData);
            JsonUtil t = appState.getJsonUtil();
            try {
                // Any reply that parses sets logined to true, whatever its row count. A parse
                // exception is only printed and leaves logined unchanged.
                t.resolveJson(json);
                if (t.getCount() > 1) {
                    SharedPreferences share = getSharedPreferences("perference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("logined", true);
                    editor.commit();
                } else {
                    SharedPreferences share = getSharedPreferences("perference", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("logined", true);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one row from the fetched URL list. apiUrl is also stored under "jxadschoolapiurl",
     * every URL is copied into the app state, and the row is inserted into the api table under the
     * current school id. The next login for that school then takes the cached path in initUrl.
     */
    private void setAppUrlDb(JsonUtil t) {
        String apiUrl = t.getString(t.getColumnIndex("apiUrl"));
        SharedPreferences share = getSharedPreferences("jxadsetschoolapiurl", MODE_PRIVATE);
        SharedPreferences.Editor editoruser1 = share.edit();
        editoruser1.putString("jxadschoolapiurl", apiUrl);
        editoruser1.commit();
        String favourUrl = t.getString(t.getColumnIndex("favourUrl"));
        String picKaoDscUrl = t.getString(t.getColumnIndex("picKaoDscUrl"));
        String picHead = t.getString(t.getColumnIndex("picHead"));
        String picsUrl = t.getString(t.getColumnIndex("picsUrl"));
        String picsQryUrl = t.getString(t.getColumnIndex("picsQryUrl"));
        String loginUrl = t.getString(t.getColumnIndex("loginUrl"));
        String daiBanGongWenUrl = t.getString(t.getColumnIndex("daiBanGongWenUrl"));
        String gonggaotongzhiUrl = t.getString(t.getColumnIndex("gonggaotongzhiUrl"));
        String stuPicsUrl = t.getString(t.getColumnIndex("stuPicsUrl"));
        String chartPicsUrl = t.getString(t.getColumnIndex("chartPicsUrl"));
        String webEvaluateUrl = t.getString(t.getColumnIndex("webEvaluateUrl"));
        String paiKiUrl = t.getString(t.getColumnIndex("paiKiUrl"));
        String kaoPingQueryUrl = t.getString(t.getColumnIndex("kaoPingQueryUrl"));
        String attendQueryUrl = t.getString(t.getColumnIndex("attendQueryUrl"));
        String qingJiaPiJiaUrl = t.getString(t.getColumnIndex("qingJiaPiJiaUrl"));
        String schoolCalenda = t.getString(t.getColumnIndex("schoolCalenda"));
        String smsUrl = t.getString(t.getColumnIndex("smsUrl"));
        String updateServerUrl = t.getString(t.getColumnIndex("updateServerUrl"));
        String remark = t.getString(t.getColumnIndex("remark"));
        String baseUrl = t.getString(t.getColumnIndex("baseUrl"));
        String famschinterUrl = t.getString(t.getColumnIndex("famschinterUrl"));
        String oaUrl = t.getString(t.getColumnIndex("oaUrl"));
        String scoreUrl = t.getString(t.getColumnIndex("scoreUrl"));

        appState.setApiUrl(apiUrl);
        appState.setFavourUrl(favourUrl);
        appState.setPicKaoDscUrl(picKaoDscUrl);
        appState.setPicHead(picHead);
        appState.setPicsUrl(picsUrl);
        appState.setPicsQryUrl(picsQryUrl);
        appState.setLoginUrl(loginUrl);
        appState.setDaiBanGongWenUrl(daiBanGongWenUrl);
        appState.setGonggaotongzhiUrl(gonggaotongzhiUrl);
        appState.setStuPicsUrl(stuPicsUrl);
        appState.setChartPicsUrl(chartPicsUrl);
        appState.setWebEvaluateUrl(webEvaluateUrl);
        appState.setPaiKiUrl(paiKiUrl);
        appState.setKaoPingQueryUrl(kaoPingQueryUrl);
        appState.setAttendQueryUrl(attendQueryUrl);
        appState.setQingJiaPiJiaUrl(qingJiaPiJiaUrl);
        appState.setSchoolCalenda(schoolCalenda);
        appState.setSmsUrl(smsUrl);
        appState.setUpdateServerUrl(updateServerUrl);
        // The single apiUrl also serves as the pbind, pchk and meeting address.
        appState.setApi_pbindUrl(apiUrl);
        appState.setApi_pchkUrl(apiUrl);
        appState.setMeetingUrl(apiUrl);
        appState.setRemark(remark);
        appState.setFamschinterUrl(famschinterUrl);
        appState.setOaUrl(oaUrl);
        appState.setBaseUrl(baseUrl);
        appState.setScoreUrl(scoreUrl);

        DBUtil dbUtil = new DBUtil(this);
        dbUtil.open();
        //创建api
        dbUtil.createApi(appState.getSchool_id(), apiUrl, favourUrl, picKaoDscUrl, picHead,
                picsUrl, picsQryUrl, loginUrl, daiBanGongWenUrl, gonggaotongzhiUrl, stuPicsUrl,
                chartPicsUrl, webEvaluateUrl, paiKiUrl, kaoPingQueryUrl,
                attendQueryUrl, qingJiaPiJiaUrl, schoolCalenda, smsUrl, updateServerUrl, remark, baseUrl, famschinterUrl, oaUrl, scoreUrl);
        dbUtil.close();
    }

    //缓存
    private void setAppUrl(Cursor cursor) {
        String apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
        SharedPreferences share = getSharedPreferences("jxadsetschoolapiurl", MODE_PRIVATE);
        SharedPreferences.Editor editoruser1 = share.edit();
        editoruser1.putString("jxadschoolapiurl", apiUrl);
        editoruser1.commit();
        String favourUrl = cursor.getString(cursor.getColumnIndex("favourUrl"));
        String picKaoDscUrl = cursor.getString(cursor.getColumnIndex("picKaoDscUrl"));
        String picHead = cursor.getString(cursor.getColumnIndex("picHead"));
        String picsUrl = cursor.getString(cursor.getColumnIndex("picsUrl"));
        String picsQryUrl = cursor.getString(cursor.getColumnIndex("picsQryUrl"));
        String loginUrl = cursor.getString(cursor.getColumnIndex("loginUrl"));
        String daiBanGongWenUrl = cursor.getString(cursor.getColumnIndex("daiBanGongWenUrl"));
        String gonggaotongzhiUrl = cursor.getString(cursor.getColumnIndex("gonggaotongzhiUrl"));
        String stuPicsUrl = cursor.getString(cursor.getColumnIndex("stuPicsUrl"));
        String chartPicsUrl = cursor.getString(cursor.getColumnIndex("chartPicsUrl"));
        String webEvaluateUrl = cursor.getString(cursor.getColumnIndex("webEvaluateUrl"));
        String paiKiUrl = cursor.getString(cursor.getColumnIndex("paiKiUrl"));
        String kaoPingQueryUrl = cursor.getString(cursor.getColumnIndex("kaoPingQueryUrl"));
        String attendQueryUrl = cursor.getString(cursor.getColumnIndex("attendQueryUrl"));
        String qingJiaPiJiaUrl = cursor.getString(cursor.getColumnIndex("qingJiaPiJiaUrl"));
        String schoolCalenda = cursor.getString(cursor.getColumnIndex("schoolCalenda"));
        String smsUrl = cursor.getString(cursor.getColumnIndex("smsUrl"));
        String updateServerUrl = cursor.getString(cursor.getColumnIndex("updateServerUrl"));
        String remark = cursor.getString(cursor.getColumnIndex("remark"));
        String baseUrl = cursor.getString(cursor.getColumnIndex("baseUrl"));
        String famschinterUrl = cursor.getString(cursor.getColumnIndex("famschinterUrl"));
        String oaUrl = cursor.getString(cursor.getColumnIndex("oaUrl"));
        String scoreUrl = cursor.getString(cursor.getColumnIndex("scoreUrl"));

        appState.setRemark(remark);
        appState.setFamschinterUrl(famschinterUrl);
        appState.setOaUrl(oaUrl);//oaurl
        appState.setBaseUrl(baseUrl);
        appState.setScoreUrl(scoreUrl);
        // Prints four of the loaded URLs to standard output.
        System.out.println("remark:" + remark + "baseUrl:" + baseUrl + "famschinterUrl:" + famschinterUrl + "oaUrl:" + oaUrl);

        appState.setApiUrl(apiUrl);
        appState.setFavourUrl(favourUrl);
        appState.setPicKaoDscUrl(picKaoDscUrl);
        appState.setPicHead(picHead);
        appState.setPicsUrl(picsUrl);
        appState.setPicsQryUrl(picsQryUrl);
        appState.setLoginUrl(loginUrl);
        appState.setDaiBanGongWenUrl(daiBanGongWenUrl);
        appState.setGonggaotongzhiUrl(gonggaotongzhiUrl);
        appState.setStuPicsUrl(stuPicsUrl);
        appState.setChartPicsUrl(chartPicsUrl);
        appState.setWebEvaluateUrl(webEvaluateUrl);
        appState.setPaiKiUrl(paiKiUrl);
        appState.setKaoPingQueryUrl(kaoPingQueryUrl);
        appState.setAttendQueryUrl(attendQueryUrl);
        appState.setQingJiaPiJiaUrl(qingJiaPiJiaUrl);
        appState.setSchoolCalenda(schoolCalenda);
        appState.setSmsUrl(smsUrl);
        appState.setUpdateServerUrl(updateServerUrl);
        appState.setApi_pbindUrl(apiUrl);
        appState.setApi_pchkUrl(apiUrl);
        appState.setMeetingUrl(apiUrl);
    }

    /**
     * Mobile data is tested first, so the result is 2 even when Wi-Fi is also up. The result is 1
     * for Wi-Fi only and 0 when neither is connected or connecting.
     */
    public int checkNetwork() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //mobile 3G Data Network
        NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        // 手机网络
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
            return 2;
        //wifi
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
            return 1;
        return 0;
    }

    /**
     * Carries the handler that receives the completion message. Message 7582 is sent only after
     * loginThread() returns normally, and it closes the progress dialog.
     */
    public class loginThread extends Thread {
        private Handler handler;

        public loginThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            loginThread();
            Message message = new Message();
            message.what = 7582;
            handler.sendMessage(message);
        }
    }

    /**
     * initUrl must run before the request because it sets the address read by
     * appState.getApiUrl(). When the URL fetch failed, 500008 has already been posted and nothing
     * more is sent.
     */
    public void loginThread() {
        String userName = userNameEdt.getText().toString();
        String psw = passWordEdt.getText().toString();

        apiUrlFailed = false;
        initUrl();
        if (apiUrlFailed) {
            return;
        }

        // Built like the school-list request in initUrl, but with request_type family_login and
        // both the user name and the password quoted into the JSON.
        String dataHead = "request={\"request_type\":\"family_login\",\"cond\":{\"USERNAME\":" + JSONObject.quote(userName) + ",\"PASSWORD\":" + JSONObject.quote(psw) + "}}";
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = s.format(new Date());
        String timeHead = "&time=" + time;
        //需要签名的内容
        String strSign = URLEncoder.encode(dataHead + timeHead).replace("+", "%20");
        //使用hmac sha1加密签名内容
        byte[] b = HMACSHA1.getHmacSHA1(strSign, "YOUR_HMAC_KEY");
        //base64编码密文签名字符串
        String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

        System.out.println("appState.getApiUrl()" + appState.getApiUrl());
        // Unlike the signed string, the time in the body is URL-encoded here, so the space between
        // date and time is sent as '+'.
        String result = GetPostUtil.sendPost(appState.getApiUrl(), "request=" + URLEncoder.encode(dataHead.substring("request=".length())) + "&time=" + URLEncoder.encode(time) + "&sign=" + sign);
        resolveJson(result);
    }

    /**
     * A reply wrapped in brackets is unwrapped to its inner text, so [{"code":0}] parses as the
     * object {"code":0}. A code with its own message number goes to handler1. Code 500005 opens
     * PhoneCheck. Any other code posts 500008 with the reply's msg.
     */
    private void resolveJson(String jsonStr) {
        String json = jsonStr.trim();
        if (json.startsWith("[") && json.endsWith("]")) {
            json = json.substring(1, json.length() - 1).trim();
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            int retcode = jsonObj.getInt("code");
            switch (retcode) {
            case 0:
                // The app state gets the trimmed name and password, while the preferences below
                // store the text untrimmed.
                appState.setUserPhone(userNameEdt.getText().toString().trim());
                appState.setUserPwd(passWordEdt.getText().toString().trim());
                appState.setSchoolYear(jsonObj.getString("current_year"));
                appState.setSchoolTerm(jsonObj.getInt("current_team"));
                appState.setSessionId(jsonObj.getString("sid"));
                appState.setSessionKey(jsonObj.getString("key"));
                // A missing isDengji field is stored as "0".
                try {
                    appState.setIsDengji(jsonObj.getString("isDengji"));
                } catch (Exception e) {
                    appState.setIsDengji("0");
                }
                try {
                    // All 14 fields are read before any of the 15 setters run. One missing field
                    // therefore leaves all of them unset, including user type "3", while the login
                    // still goes on.
                    JSONObject resultsObj = jsonObj.getJSONArray("results").getJSONObject(0);
                    String id_card = resultsObj.getString("id_card");
                    String user_id = resultsObj.getString("user_id");

                    String account_id = resultsObj.getString("account_id");
                    String student_id = resultsObj.getString("student_id");
                    String mobile_number = resultsObj.getString("mobile_number");
                    String user_relation = resultsObj.getString("user_relation");
                    String guardian_name = resultsObj.getString("guardian_name");
                    String student_name = resultsObj.getString("student_name");
                    String class_id = resultsObj.getString("class_id");
                    String class_name = resultsObj.getString("class_name");
                    String grade_id = resultsObj.getString("grade_id");
                    String grade_no = resultsObj.getString("grade_no");
                    String user_code = resultsObj.getString("user_code");
                    String school_no = resultsObj.getString("school_no");

                    appState.setId_Card(id_card);
                    appState.setUser_id(user_id);
                    appState.setUser_type_id("3");
                    appState.setAccount_id(account_id);
                    appState.setStudent_id(student_id);
                    appState.setMobile_number(mobile_number);
                    appState.setUser_relation(user_relation);
                    appState.setGuardian_name(guardian_name);
                    appState.setStudent_name(student_name);
                    appState.setClass_id(class_id);
                    appState.setClass_name(class_name);
                    appState.setGrade_id(grade_id);
                    appState.setGrade_no(grade_no);
                    appState.setUser_code(user_code);
                    appState.setSchoolNo(school_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Errors from this call are ignored and do not stop the login.
                    appState.getWebUrlData("GUARDIAN", 1);
                } catch (Exception e) {
                }

                SharedPreferences share = getSharedPreferences("perference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();

                // Stored only on success. initUrl compares the typed name with this value.
                editor.putString("userName", userNameEdt.getText().toString());

                //记住密码
                if (savePwdCB.isChecked()) {//如果保存密码
                    editor.putString("pwd", passWordEdt.getText().toString());
                    editor.putInt("savepwd", 1);
                } else {
                    editor.putString("pwd", "");
                    editor.putInt("savepwd", 0);
                }

                editor.commit();
                // Called after the preferences are committed and before MainActivity starts.
                QunUtil.backgroupQun(context, Info_show_type.JXQ_V.value());

                // Runs on the login thread. Login is finished, so Back from MainActivity does not
                // return here.
                this.intent = new Intent();
                this.intent.setClass(Login.this, MainActivity.class);
                startActivity(intent);
                finish();

                break;
            case 500001:
                Message message = new Message();
                message.what = 500001;
                handler1.sendMessage(message);
                break;
            case 500002:
                Message message2 = new Message();
                message2.what = 500002;
                handler1.sendMessage(message2);
                break;
            case 500003:
                Message message3 = new Message();
                message3.what = 500003;
                handler1.sendMessage(message3);
                break;
            case 500004:
                Message message4 = new Message();
                message4.what = 500004;
                handler1.sendMessage(message4);
                break;
            case 500005:
                // 转到手机验证页面
                Log.i("TAG", "to phonecheck");
                // Login is not finished here, so returning from PhoneCheck shows this screen
                // again. The user name, user id and check string come from the reply, the password
                // from the field.
                Intent intent = new Intent();
                intent.setClass(Login.this, PhoneCheck.class);
                Bundle bundle = new Bundle();
                bundle.putString("UserName", jsonObj.getString("userName"));
                bundle.putString("Password", passWordEdt.getText().toString());
                bundle.putInt("UserId", jsonObj.getInt("userId"));
                bundle.putString("CheckStr", jsonObj.getString("chkStr"));
                bundle.putString("imei", imei);
                bundle.putString("imsi", imsi);
                bundle.putString("iccid", iccid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 500007:
                Message message7 = new Message();
                message7.what = 500007;
                handler1.sendMessage(message7);
                break;
            // If msg is absent, getString throws a JSONException. The catch below then reports the
            // exception text instead.
            default:
                Message message8 = new Message();
                message8.what = 500008;
                message8.obj = jsonObj.getString("msg");
                handler1.sendMessage(message8);
                System.out.println("错误3");
                break;
            }
        } catch (JSONException e) {
            Message message4 = new Message();
            message4.what = 500008;
            message4.obj = e.getMessage();
            handler1.sendMessage(message4);
            System.out.println("错误2");
        }
    }

    /**
     * Bound to the main looper, so every message is handled on the UI thread whatever thread posts
     * it. The interrupted check therefore tests the main thread.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
            case 500001:
                //显示
                updataApk.showMsg("提示", "用户名或密码错误！\n（提示:可使用手机号、用户名、姓名登录）");
                break;
            case 500002:
                //显示
                updataApk.showMsg("提示", "用户信息不明确！\n（提示:请使用用户名登录）");
                break;
            case 500003:
                //显示
                updataApk.showMsg("提示", "用户未登记手机号码！");
                break;
            case 500004:
                //显示
                updataApk.showMsg("提示", "业务未开通！");
                break;
            case 500007:
                //显示
                updataApk.showMsg("提示", "非授权手机！");
                break;
            // obj must be a String here. Both initUrl and the catch blocks put an exception
            // message in it.
            case 500008:
                String str = (String) msg.obj;
                //显示
                updataApk.showMsg("提示", str);
                break;
            case 510000:
                updataApk.doNewVersionUpdate();
                break;
            case 7582:
                pBar.dismiss();
                break;

            case 988:
                // obj is an Integer percentage. The dialog is also made non-cancelable from the
                // first progress update on.
                int rate = (Integer) msg.obj;
                // 设置进度条
                pBar.setCancelable(false);
                pBar.setMessage("请稍候..." + String.valueOf(rate) + "%");
                break;
            case 20:
                // obj is an Integer position in the school list, as posted by setSchoolDetails.
                int position = (Integer) msg.obj;
                setHero(position);
                break;
            case 22:
                add_school.setVisibility(View.VISIBLE);
                System.out.println("设置显示");
                break;

            case 101010:
                select_school.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Shows a plain AlertDialog whose Ok button only closes it. The two-argument showMsg uses
     * MyDialog instead.
     */
    private void showMsg(String msg) {
        new AlertDialog.Builder(Login.this)
                .setMessage(msg)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * A stored verCode below the installed code (the default is 26) triggers updatDB from the
     * stored code to the installed one, then saves the installed code. For example, with 26 stored
     * and 30 installed, updatDB(26, 30) runs once and later calls compare 30 < 30 and skip it. A
     * server code above the installed one posts 510000.
     */
    public void autoSysUpgradeLogin() {
        if (getServerVerCode()) {
            int oldvercode = SysUpgradeConfig.getVerCode(this);
            //加用户数据库表升级
            SharedPreferences share = getSharedPreferences("perference", Context.MODE_PRIVATE);
            DBUtil db = new DBUtil(this);
            db.open();
            if (share.getInt("verCode", 26) < oldvercode) {
                db.updatDB(share.getInt("verCode", 26), oldvercode);
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("verCode", oldvercode);
                editor.commit();
            }
            db.close();

            //升级
            if (newVerCode > oldvercode) {
                Log.i("TAG", "有新版本...");
                Message message = new Message();
                message.what = 510000;// 升级
                handler1.sendMessage(message);
            } else {
                Log.i("TAG", "已是最新版本...");
            }
        }
    }

    /**
     * Returns true once the version JSON is read, even for an empty array; newVerCode then keeps
     * its earlier value. For [{"verName":"1.0.2","verCode":"13"}], newVerCode becomes 13. An
     * unreachable address or any exception posts 500008 and returns false.
     */
    private boolean getServerVerCode() {
        boolean result = false;
        try {
            String jsonUrl = SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_VERJSON;
            if (urlIsValid(jsonUrl) == false) {
                Message message = new Message();
                message.what = 500008;
                message.obj = "无法访问：" + jsonUrl;
                handler1.sendMessage(message);
            } else {
                String verjson = NetworkTool.getContent(jsonUrl);

                // 格式如 [{"verName":"1.0.2","verCode":"13"}]
                JSONArray array = new JSONArray(verjson);
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    try {
                        newVerName = obj.getString("verName");
                        newVerCode = Integer.parseInt(obj.getString("verCode"));
                    } catch (Exception e) {
                        newVerCode = -1;
                        newVerName = "";
                        return result;
                    }
                }
                result = true;

            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 500008;
            message.obj = e.getMessage();
            handler1.sendMessage(message);
        }
        return result;
    }

    /**
     * Sends a HEAD request and treats any response message other than exactly "Not Found" as
     * reachable, so "Internal Server Error" returns true. A missing message makes compareTo throw,
     * and the catch returns false. The finally block disconnects even after a return.
     */
    public static boolean urlIsValid(String strLink) {
        boolean isValid = false;
        HttpURLConnection connt = null;
        try {
            URL url = new URL(strLink);
            connt = (HttpURLConnection) url.openConnection();
            connt.setRequestMethod("HEAD");
            String strMessage = connt.getResponseMessage();
            if (strMessage.compareTo("Not Found") != 0) {
                connt.disconnect();
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (connt != null) {
                connt.disconnect();
            }
        }
        return isValid;
    }

    /**
     * Builds a MyDialog on the dialog_comfirm layout with the given title and message and shows it
     * at once.
     */
    public void showMsg(String title, String message) {
        final MyDialog myDialog0 = new MyDialog(Login.this);
        myDialog0.init_Confirm(R.layout.dialog_comfirm);
        //自定义标题
        myDialog0.setTitle(title);
        myDialog0.setMessage(message);
        myDialog0.show();
    }
}
