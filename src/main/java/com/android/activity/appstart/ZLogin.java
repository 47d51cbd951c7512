/*
 * Drives a login screen for a school app. On creation it restores the chosen school, the saved
 * account and the password from shared preferences, loads the school logo, registers a
 * connectivity receiver and may start an APK update check. Pressing login validates the fields and
 * runs loginThread on a background thread; that thread calls initUrl to resolve the school's API
 * endpoints, signs and posts the credentials, and hands the reply to resolveJson. resolveJson
 * either fills the shared MobileOAApp state and opens MainActivity, or posts a code to handler1,
 * which runs on the main looper and handles the progress dialog and prompts. appState, the
 * preference files and handler1 are the state these steps share.
 */
package com.android.activity.appstart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.utils.Poptishiwindow;
import com.abc.fjoa.utils.QunUtil;
import com.abc.fjoa.utils.UpdateApkUtil;
import com.abc.oa.MobileOAApp;
import com.android.oa.pa.utils.BASE64Encoder;
import com.android.oa.pa.utils.HMACSHA1;
import com.android.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.android.sql.DBUtil;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;
import com.android.oa.pa.R;
import com.android.wrapper.SysUpgradeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so the add-school link and the login button share one
 * onClick that dispatches on view id.
 */
public class ZLogin extends Activity implements View.OnClickListener {

    // 请求签名用的密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private Context mCon;

    private Button login_btn_login;
    private EditText login_edit_account;
    private EditText login_edit_pwd;

    /**
     * Both are restored in initView from the 'perference' file; savePwdCB also decides in
     * resolveJson whether the password is written back.
     */
    private CheckBox savePwdCB, autoLoginCB;

    /**
     * Application object cast from getApplicationContext. It holds the school id, endpoint URLs,
     * and session and user fields that initUrl, setAppUrl and resolveJson fill for later screens.
     */
    MobileOAApp appState;
    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy; it is given
     * the netConnect view, whose visibility onClick checks before a login.
     */
    private NetworkStateReceiver mNetworkStateReceiver;
    private TextView tvschool;
    private ImageView imageView1;
    private TextView add_school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCon = this;
        setContentView(R.layout.zlogin);
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);// 将当前activity添加到容器中
        // The netConnect view is kept in the field view so that onClick can read its visibility
        // later.
        view = findViewById(com.abc.wechat.R.id.netConnect);
        mNetworkStateReceiver = new NetworkStateReceiver(this);
        mNetworkStateReceiver.init(view);

        // The registration made here must be undone in onDestroy, which calls unregisterReceiver
        // on the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
        // Built before initView, which passes these options to ImageLoader for the logo. Memory
        // caching is off and disk caching is on, and RGB_565 uses two bytes per pixel instead of
        // four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.abc.wechat.R.drawable.default_log)
                .showImageOnFail(com.abc.wechat.R.drawable.default_log).cacheInMemory(false)
                // 是否緩存都內存中
                .cacheOnDisc(true)
                // 是否緩存到sd卡上
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Created before initView because updateAPK hands pBar to the update helper; the handler1
        // codes that follow a login attempt dismiss it.
        pBar = new ProgressDialog(this);
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        pBar.setMessage("数据载入中，请稍候！");
        pBar.setCanceledOnTouchOutside(false);// 设置点击对话框外部时不取消
        // The 'sp_demo' file holds the selected school (school_id, schoolname) and the last
        // account under 'xuehao'; an empty string is used when nothing was chosen.
        spa = getSharedPreferences("sp_demo", MODE_PRIVATE);// 获取被选中学校的SP

        // Must be set before any login, since initUrl looks up endpoints and stores the school row
        // by appState.getSchool_id().
        appState.setSchool_id(spa.getString("school_id", ""));// 将被选中学校的ID返回存入的变量里
        appState.setSchool_name(spa.getString("schoolname", ""));
        appState.setSchoolType(1);

        // The 'perference' file stores userName, pwd, savepwd (1 or 0), autoLogin and logined.
        share = getSharedPreferences("perference", MODE_PRIVATE);
        // initView reads spa, share and options, so it must come after they are set;
        // getPhoneDetails then uses login_edit_account, which initView looks up.
        initView();
        getPhoneDetails();
    }

    private void initView() {
        add_school = (TextView) findViewById(com.abc.wechat.R.id.add_school);
        add_school.setOnClickListener(this);
        imageView1 = (ImageView) findViewById(com.abc.wechat.R.id.imageView1);
        // The logo URL is the base path, then the school id, then '.png'; the default_log drawable
        // from options shows while loading and when loading fails.
        ImageLoader.getInstance().displayImage("http://m.school-portal.example:8060/apk/logo/" + spa.getString("school_id", "") + ".png",
                imageView1, options);
        tvschool = (TextView) findViewById(com.abc.wechat.R.id.tvschool);
        tvschool.setText(spa.getString("schoolname", ""));
        login_edit_account = (EditText) findViewById(com.abc.wechat.R.id.login_edit_account);
        // Prefills the account from 'xuehao' in spa, not from userName in share.
        login_edit_account.setText(spa.getString("xuehao", ""));
        login_edit_pwd = (EditText) findViewById(com.abc.wechat.R.id.login_edit_pwd);
        savePwdCB = (CheckBox) findViewById(com.abc.wechat.R.id.savePwdCB);
        autoLoginCB = (CheckBox) findViewById(com.abc.wechat.R.id.autoLoginCB);
        login_btn_login = (Button) findViewById(com.abc.wechat.R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);
        // savepwd is an int flag, and only the value 1 counts as checked.
        savePwdCB.setChecked((share.getInt("savepwd", 0)) == 1);
        autoLoginCB.setChecked(share.getBoolean("autoLogin", false));
        String decryptStr = "";
        // The password field is filled only when savepwd is 1; otherwise it stays empty even if a
        // pwd string is stored.
        if (share.getInt("savepwd", 0) == 1) {
            decryptStr = share.getString("pwd", "");
        }
        login_edit_pwd.setText(decryptStr);

        savePwdCB.setChecked((share.getInt("savepwd", 0)) == 1);
        autoLoginCB.setChecked(share.getBoolean("autoLogin", false));

        // updateCB mirrors the 'autoUpdate' flag in the 'Check' file. That flag defaults to true,
        // so a fresh install checks for updates on its first start.
        CheckBox updateCB = (CheckBox) findViewById(com.abc.wechat.R.id.updateCB);
        // SysUpgradeConfig.init and the UpdateApkUtil must be ready before updateAPK runs just
        // below.
        SysUpgradeConfig.init(this);
        updataApk = new UpdateApkUtil(this);


        final SharedPreferences sharedPreferences = this.getSharedPreferences("Check", Activity.MODE_PRIVATE);
        // 取出Boolean值
        Boolean isCheck = sharedPreferences.getBoolean("autoUpdate", true);
        updateCB.setChecked(isCheck);

        //检测APK更新
        updateAPK(isCheck);
        // Each toggle is committed to 'Check' at once. Switching it on starts a new update check;
        // switching it off calls nothing that would stop a check already running.
        updateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //存入Boolean值
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("autoUpdate", isChecked);
                editor.commit();
                //检测APK更新
                updateAPK(isChecked);
            }
        });
    }

    /**
     * Starts the update check only when the flag is true. pBar and handler1 are passed to the
     * helper, and handler1's 510000 case later calls back into updataApk.doNewVersionUpdate.
     */
    private void updateAPK(Boolean isCheck) {
        if (isCheck) {
            //检测APK更新
            updataApk.updateappnewapi(pBar, handler1);

        }
    }

    /**
     * The netConnect view; onClick allows a login only while it is GONE.
     */
    View view;

    /**
     * Holds the MainActivity intent started after a successful login.
     */
    private Intent intent;

    public ProgressDialog pBar;

    private UpdateApkUtil updataApk;

    SharedPreferences share;// 得到保存的配置信息
    /**
     * Selected-school preferences ('sp_demo'), read in onCreate and initView.
     */
    SharedPreferences spa;
    /**
     * Shared prompt window that handler1 uses for its messages; the network prompt in onClick
     * builds its own instance instead.
     */
    Poptishiwindow poptishiwindow = new Poptishiwindow(this);

    DisplayImageOptions options;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens FirstLogin with request code 2, passing the typed account under 'xuehao', or
            // an empty string when the field is blank.
            case com.abc.wechat.R.id.add_school:
                Intent intent = new Intent(this, FirstLogin.class);
                if (!TextUtils.isEmpty(login_edit_account.getText().toString())){
                    intent.putExtra("xuehao",login_edit_account.getText().toString());
                }else {
                    intent.putExtra("xuehao","");
                }

                startActivityForResult(intent,2);
                break;
            //登录
            case com.abc.wechat.R.id.login_btn_login:

                // Input is checked only while the network view is hidden. An empty account or
                // password shows a toast and returns before the dialog appears.
                if (view.getVisibility() == View.GONE) {
                    if (TextUtils.isEmpty(login_edit_account.getText().toString())) {
                        Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(login_edit_pwd.getText().toString())) {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is shown on the main thread before the worker starts; the
                    // worker's error codes and 7582 later dismiss it through handler1.
                    pBar.show();
                    // Network work runs off the main thread, and loginThread posts results back
                    // through handler1 instead of touching the dialog directly.
                    new Thread(new loginThread(handler1)).start();
                } else {
                    Poptishiwindow poptishiwindow = new Poptishiwindow(this);
                    poptishiwindow.basepop("网络是否正常连接");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println(" notification  onStop");
        isDestroy = false;
    }

    /**
     * Releases the update helper and unregisters the connectivity receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updataApk.onDestroy();
        unregisterReceiver(mNetworkStateReceiver);// 注销广播观察者

    }

    /**
     * Background login job: it resolves endpoints, signs the credentials with SIGN_KEY and passes
     * the server reply to resolveJson.
     */
    private class loginThread implements Runnable {
        private Handler handler;

        public loginThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Reset before each attempt so that a failure from an earlier run does not block this
            // one. initUrl sets it on error and has already posted 500008, so returning here
            // leaves that message to dismiss the dialog.
            apiUrlFailed = false;
            initUrl();
            if (apiUrlFailed) {
                return;
            }
            String userName = login_edit_account.getText().toString();
            String psw = (login_edit_pwd.getText().toString());

            // JSONObject.quote turns the user name and password into escaped JSON string literals,
            // so the body stays valid JSON; for example, a double quote inside the password is
            // written with a backslash before it.
            String data = "request={"
                    + "\"request_type\":\"family_login\","
                    + "\"cond\":{\"USERNAME\":"
                    + JSONObject.quote(userName) + ",\"PASSWORD\":"
                    + JSONObject.quote(psw)
                    + "}}";
            // The timestamp comes from the device clock in its default time zone at second
            // precision, and it is both signed and sent.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = s.format(new Date());
            String dataHead = data;
            String timeHead = "&time=" + time;
            String timeEnd = "&time=" + URLEncoder.encode(time);
            // The signed text is the whole 'request={...}&time=...' string URL-encoded, so '=',
            // '&' and the braces are encoded too. '+' is then replaced by '%20', so the space
            // between the date and the clock time is signed as %20, while the posted time keeps
            // URLEncoder's '+'.
            byte[] b = HMACSHA1.getHmacSHA1(URLEncoder.encode(dataHead + timeHead).replace("+", "%20"), SIGN_KEY);
            BASE64Encoder base64Encoder = new BASE64Encoder();
            // The Base64 form of the HMAC is URL-encoded again because Base64 output can contain
            // '+', '/' and '='.
            String sign = URLEncoder.encode(base64Encoder.encode(b));
            System.out.println("appState.getApiUrl()" + appState.getApiUrl());
            // Only the JSON after 'request=' and the time value are encoded here, so the parameter
            // names and the '&' separators stay literal in the posted body.
            String ret = GetPostUtil.sendPost(appState.getApiUrl(), "request=" + URLEncoder.encode(data.substring("request=".length())) + timeEnd + "&sign="
                    + sign);

            // resolveJson runs on this worker thread and reaches the UI only through handler1 and
            // startActivity.
            resolveJson(ret);
        }
    }

    private boolean isDestroy = true;
    /**
     * Written by initUrl and read by loginThread on the worker thread; true means the endpoint
     * lookup failed and the login must stop.
     */
    private boolean apiUrlFailed;
    /**
     * The device identifiers are filled by getPhoneDetails and stay null if reading them fails;
     * they are forwarded to PhoneCheck and into the request built by setREQUEST_02.
     */
    private String imei;
    private String imsi;
    private String tel;
    private String iccid;

    /**
     * Bound to the main looper so worker threads can post here and all dialog and view changes
     * happen on the UI thread. Codes 500001 and 500008 carry their text in msg.obj, 988 carries an
     * Integer percent, and codes not listed are ignored.
     */
    private Handler handler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 500001:
                        pBar.dismiss();
                        String message = (String) msg.obj;
                        poptishiwindow.basepop(message);
                        break;
                    case 500002:
                        pBar.dismiss();
                        poptishiwindow.basepop("用户信息不明确！\n（提示:请使用用户名登录）");
                        break;
                    case 500003:
                        pBar.dismiss();
                        poptishiwindow.basepop("用户未登记手机号码！");
                        break;
                    case 500004:
                        pBar.dismiss();
                        poptishiwindow.basepop("业务未开通！");
                        break;
                    case 500007:
                        pBar.dismiss();
                        poptishiwindow.basepop("非授权手机！");
                        break;
                    case 500008:
                        pBar.dismiss();
                        String message1 = (String) msg.obj;
                        poptishiwindow.basepop(message1);
                        break;
                    case 21://设置显示
                        add_school.setVisibility(View.VISIBLE);
                        System.out.println("设置显示");
                        break;
                    // Runs the next step of the update helper that updateAPK started.
                    case 510000:
                        //检测APK更新
                        updataApk.doNewVersionUpdate();

                        break;
                    case 7583:
                        pBar.show();
                        break;
                    case 7582:
                        pBar.dismiss();
                        break;
                    // Makes the dialog non-cancelable and shows the percent; for example, obj 42
                    // gives '请稍候...42%'.
                    case 988:
                        int rate = (Integer) msg.obj;
                        pBar.setCancelable(false);
                        pBar.setMessage("请稍候..." + String.valueOf(rate) + "%");
                        break;

                }
            }
        }
    };


    /**
     * Fills appState's endpoint URLs for the selected school. It reads them from the local DB
     * first and, when no rows exist, fetches them from the api center through JsonUtil, storing
     * the rows so the next login takes the local path. After that, for an account other than the
     * saved userName, it records the school against that account and fetches the account's school
     * list.
     */
    private void initUrl() {
        DBUtil db = new DBUtil(this);
        db.open();
        Cursor cursor = db.fetchAllApi(appState.getSchool_id());
        // When several rows are stored, each is applied in turn, so the last row's URLs remain in
        // appState.
        if (cursor.getCount() > 0) {//本地数据库存在Api地址
            while (cursor.moveToNext()) {
                setAppUrl(cursor);
            }
            // The cursor and the DB are closed on both branches before any network call.
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
            //否则在后台取值，并更新数据库和本地
            JsonUtil t = JsonUtil.getInstance(this);
            try {
                JSONObject hashMap = new JSONObject();
                hashMap.put("school_id", appState.getSchool_id());
                String ret = t.head("get_api_url").cond(hashMap).requestApiCenter();
                t.resolveJson(ret);
                while (t.moveToNext()) {
                    // setAppUrlDb applies each reply row to appState and writes it to the DB.
                    setAppUrlDb(t);
                }
            } catch (Exception e) {
                apiUrlFailed = true;
                Message msg = new Message();
                msg.what = 500008;
                msg.obj = e.getMessage();
                handler1.sendMessage(msg);
            }
        }


        //多账号的登录显示
        if (!login_edit_account.getText().toString().equals(share.getString("userName",""))){
            // Runs only when the typed account differs from the saved userName, for example on a
            // first login or after switching accounts. It still runs when the endpoint lookup
            // above failed, because apiUrlFailed is checked only after initUrl returns. The school
            // row is added under user type '3' only when none exists yet for that account and
            // school.
            DBUtil d = new DBUtil(this);
            d.open();
            d.createSchoolTable();// 创建学校信息表
            Cursor c = d.fetchAllSchool(login_edit_account.getText().toString(), "3", appState.getSchool_id());
            if (c.getCount()==0){
                d.createSchool(appState.getSchool_id(), appState.getSchool_name(), "3", login_edit_account.getText().toString());
                System.out.println("新学校添加了");
            }
            c.close();
            d.close();
            System.out.println("我是新版本第一次登录");
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Signed the same way as the login request, but posted to the fixed api-center address
            // instead of appState.getApiUrl().
            String data = "request={\"cmd\":\"get_school_list\",\"cond\":{\"USERNAME\":" + JSONObject.quote(login_edit_account.getText().toString()) + "}}";
            String time = "&time=" + s.format(new java.util.Date());
            String strSign = URLEncoder.encode(data + time).replace("+", "%20");
            byte[] b = HMACSHA1.getHmacSHA1(strSign, SIGN_KEY);
            BASE64Encoder base64Encoder = new BASE64Encoder();
            String sign = URLEncoder.encode(base64Encoder.encode(b));
            String str = "request=" + URLEncoder.encode(data.substring("request=".length())) + time + "&sign=" + sign;
            String apiUrl = "http://api.school-portal.example:8060/api_abc/api-center.php" ;
            String json = GetPostUtil.sendPost(apiUrl, str);

            // When the reply parses, 'logined' is set to true whatever the count; a parse failure
            // only prints the stack trace and leaves the flag as it was.
            JsonUtil t = appState.getJsonUtil();
            try {
                t.resolveJson(json);
                if (t.getCount() > 1) {
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("logined",true);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("logined",true);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * 解析服务器返回json数据
     *
     * @param jsonStr
     */
    private void resolveJson(String jsonStr) {
        // A reply wrapped in one pair of brackets is unwrapped to the object inside; for example,
        // '[{"code":0}]' becomes '{"code":0}'.
        String jsonString = jsonStr.trim();
        if (jsonString.startsWith("[") && jsonString.endsWith("]")) {
            jsonString = jsonString.substring(1, jsonString.length() - 1).trim();
        }
        // 返回数据含会话密钥，只记录长度
        System.out.println("jsonStr--------" + jsonStr.length());
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // A missing or non-numeric 'code' throws JSONException, which ends in 500008 with the
            // parser's message.
            int retcode = jsonObj.getInt("code");

            if (retcode != 0) {
                //登录失败
                switch (retcode) {
                    // Each listed failure code is forwarded to handler1 under the same number, and
                    // handler1 picks the prompt; of these, only 500001 passes along the server's
                    // 'msg' text.
                    case 500001:
                        Message msg = new Message();
                        msg.what = 500001;
                        msg.obj = jsonObj.getString("msg");
                        handler1.sendMessage(msg);
                        break;
                    case 500002:
                        msg = new Message();
                        msg.what = 500002;
                        handler1.sendMessage(msg);
                        break;
                    case 500003:
                        msg = new Message();
                        msg.what = 500003;
                        handler1.sendMessage(msg);
                        break;
                    case 500004:
                        msg = new Message();
                        msg.what = 500004;
                        handler1.sendMessage(msg);
                        break;
                    case 500007:
                        msg = new Message();
                        msg.what = 500007;
                        handler1.sendMessage(msg);
                        break;
                    // 500005 switches to PhoneCheck with the server's userName, userId and chkStr,
                    // plus the typed password and the device ids. 7582 closes the dialog first,
                    // and this screen is not finished.
                    case 500005://跳转到手机验证
                        Log.i("TAG", "to phonecheck");
                        Intent intent = new Intent();
                        intent.setClass(this, PhoneCheck.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("UserName", jsonObj.getString("userName"));
                        bundle.putString("Password", login_edit_pwd.getText().toString());
                        bundle.putInt("UserId", jsonObj.getInt("userId"));
                        bundle.putString("CheckStr", jsonObj.getString("chkStr"));
                        bundle.putString("imei", imei);
                        bundle.putString("imsi", imsi);
                        bundle.putString("iccid", iccid);
                        intent.putExtras(bundle);
                        handler1.sendEmptyMessage(7582);
                        startActivity(intent);
                        break;
                    // Any other code shows the server's 'msg' through 500008. If 'msg' is missing,
                    // the JSONException is caught below and its message is shown instead.
                    default:
                        msg = new Message();
                        msg.what = 500008;
                        msg.obj = jsonObj.getString("msg");
                        handler1.sendMessage(msg);
                        System.out.println("错误3");
                        break;
                }
            } else {
                // On success, current_year, current_team, sid and key are required. If any is
                // missing, the JSONException branch runs after the setters before it have already
                // changed appState.
                appState.setUserPhone(login_edit_account.getText().toString().trim());
                appState.setUserPwd(login_edit_pwd.getText().toString().trim());
                appState.setSchoolYear(jsonObj.getString("current_year"));
                appState.setSchoolTerm(jsonObj.getInt("current_team"));
                appState.setSessionId(jsonObj.getString("sid"));
                appState.setSessionKey(jsonObj.getString("key"));
                // isDengji is optional and falls back to "0" when it is absent.
                try {
                    appState.setIsDengji(jsonObj.getString("isDengji"));
                } catch (Exception e) {
                    appState.setIsDengji("0");
                }
                // The user profile comes from the first element of 'results'. If the array or any
                // field is missing, the remaining setters are skipped, but the login still goes
                // on.
                try {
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
                    //家长的用户类型是3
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
                // Exceptions from getWebUrlData are ignored, so they cannot block the login.
                try {
                    appState.getWebUrlData("GUARDIAN", 1);

                } catch (Exception e) {
                }
                //	将用户登录数据存到SP中
                SharedPreferences.Editor editor = share.edit();
                // userName is what initUrl compares against on the next login. The password is
                // kept only when savePwdCB is checked; otherwise it is cleared and savepwd is set
                // to 0.
                editor.putString("userName", login_edit_account.getText().toString());
                if (savePwdCB.isChecked()) {
                    editor.putString("pwd", login_edit_pwd.getText().toString());
                    editor.putInt("savepwd", 1);// 等于1表示是选中的状态
                } else {
                    editor.putString("pwd", "");
                    editor.putInt("savepwd", 0);// 否则是保存过，但为选中状态
                }
                editor.commit();
                //背景群组加入
                QunUtil.backgroupQun(this, Info_show_type.JXQ_V.value());
                // Dismisses the dialog before MainActivity starts; finish then removes the login
                // screen.
                handler1.sendEmptyMessage(7582);
                this.intent = new Intent();
                this.intent.setClass(this, MainActivity.class);
                startActivity(this.intent);
                finish();
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 500008;
            msg.obj = e.getMessage();
            handler1.sendMessage(msg);
            System.out.println("错误2");
        }
    }


    /**
     * 更新 学校的自定义风格配置
     *
     * @param school_ids
     */
    private void updateSchoolAppConfig(String school_ids) {
        // Requests 'get_school_app_config' for the given school ids and replaces the row of each
        // returned school: the table is created if needed, the old row deleted and the new one
        // inserted. Any exception ends the loop and is ignored.
        try {
            JsonUtil t = JsonUtil.getInstance(this);
            DBUtil db = new DBUtil(this);
            db.open();
            JSONObject hashMap = new JSONObject();
            hashMap.put("school_id", school_ids);
            String json2 = t.head("get_school_app_config")
                    .cond(hashMap).requestApiCenter();
            t.resolveJson(json2);
            while (t.moveToNext()) {
                String school_id = t.getStringColumn("school_id");
                String logo = t.getStringColumn("logo");
                String welcom_logo = t.getStringColumn("welcom_logo");
                String about_logo = t.getStringColumn("about_logo");
                String copy_right = t.getStringColumn("copy_right");
                String about_content = t.getStringColumn("about_content");

                db.createSchoolTableAppConfig();//创建学校信息
                db.deleteSchoolAppConfig(school_id);
                db.createSchoolAppConfig(school_id, logo, welcom_logo, about_logo,
                        copy_right, about_content);

                //特殊版本
                if (appState.isSpecial_Version()) {
                    SpinnerBean sp = new SpinnerBean("示范中学", school_id, 0, logo,
                            welcom_logo, about_logo,
                            copy_right, about_content);
                }
            }
            db.close();
        } catch (Exception e) {
        }

    }


    /**
     * 更新年份、学期信息
     */
    private void updateYearTermData() {
        // Compares the term last stored under 'cur_school_term' with appState's current term. On a
        // change, the two cached tables are cleared; the current term is then stored, so the
        // clearing happens once for each change of term.
        if (appState != null) {
            int scTerm = Utils.getIntValue(appState, "cur_school_term");
            if (appState.getSchoolTerm() != scTerm) {//切换下一个学期的时候，删除部门，科老班级，老科班级等
                DBUtil dbUtil = new DBUtil(this);
                dbUtil.open();
                dbUtil.deleteRenKeBanJi();
                dbUtil.deleteBuMen();
                dbUtil.close();
            }
            Utils.putIntValue(this, "cur_school_term", appState.getSchoolTerm());
        }
    }

    /**
     * Handles a phone-check reply. For a nonzero code, when msg is 'SID非法' the JsonUtil sid is
     * reset and a retry prompt is posted; the prompt chosen by the code is posted in every nonzero
     * case. Code 0 sends a 'phone_bind' request with UserId_org and the reply's pbingStr, then
     * tells the user to log in normally.
     */
    private void resolveJsonBind(String jsonStr, String UserId_org) {
        Log.i("TAG", "pcheck ret [" + jsonStr + "]");
        try {
            JSONObject jsonObj = new JSONObject(jsonStr.trim());
            int retcode = jsonObj.getInt("code");

            if (retcode != 0) {
                String msg1 = jsonObj.getString("msg");
                if ("SID非法".equals(msg1)) {
                    JsonUtil t = appState.getJsonUtil();
                    t.resetSid(); //sid非法时重置sid
                    setMessage500008("请再操作一次");
                }
                //登录失败
                switch (retcode) {
                    case 500001:
                        setMessage500008("用户ID不存在！");
                        break;
                    case 500002:
                        setMessage500008("认证不成功！");
                        break;
                    case 500003:
                        setMessage500008("还未收到认证短信，请重试！");
                        break;
                    case 500004:
                        setMessage500008("认证短信无效！\n(有效期:3分钟)");
                        break;
                    default:
                        setMessage500008(jsonObj.getString("msg"));
                        break;
                }
            } else {
                JsonUtil t = appState.getJsonUtil();
                JSONObject cond = new JSONObject();
                cond.put("userId", UserId_org);
                cond.put("pbind", jsonObj.getString("pbingStr"));
                String json = t.setRequest("phone_bind").cond(cond).requestApi();
                setMessage500008("账户自动认证成功！\n请正常登录系统。");
                Log.d("BIND", json);
            }
        } catch (JSONException e) {
            setMessage500008("系统错误，请退出系统重试!");
        }
    }

    /**
     * Routes any text to handler1's 500008 case, which dismisses the dialog and shows the text.
     */
    private void setMessage500008(String msg) {
        Message msg1 = new Message();
        msg1.what = 500008;
        msg1.obj = msg;
        handler1.sendMessage(msg1);
    }

    /**
     * Builds a signed 'mobile_login' body with the credentials, device ids and MAC address; unlike
     * loginThread, the request part is appended without URL-encoding. Device ids that are null are
     * left out, because JSONObject.put with a null value removes the key. On JSONException it
     * posts a prompt and returns the empty string.
     */
    private String setREQUEST_02() {
        JSONObject request = new JSONObject();
        String data = "";
        try {
            request.put("request_type", "mobile_login");

            JSONObject cond = new JSONObject();
            cond.put("USERNAME", login_edit_account.getText().toString());
            cond.put("PASSWORD", login_edit_pwd.getText().toString());
            cond.put("imei", imei);// 手机硬件ID
            cond.put("imsi", imsi);
            cond.put("iccid", iccid);// 手机SIM卡ID
            cond.put("mac", getMacAddress(this));
            request.put("cond", cond);

            data = "request=" + request.toString();

            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String time = "&time=" + s.format(new java.util.Date());
            byte[] b = HMACSHA1.getHmacSHA1(
                    URLEncoder.encode(data + time).replace("+", "%20"), SIGN_KEY);
            BASE64Encoder base64Encoder = new BASE64Encoder();
            String sign = URLEncoder.encode(base64Encoder.encode(b));

            data = data + time + "&sign=" + sign;

        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 500008;
            msg.obj = "无效的手机号码";
            handler1.sendMessage(msg);
        }
        return data;
    }

    /**
     * Returns the Wi-Fi MAC with its colons removed, or twelve zeros when there is no WifiManager,
     * no connection info, an empty address or any exception.
     */
    public static String getMacAddress(Context context) {
        // 获取mac地址：
        String macAddress = "000000000000";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMacAddress()))
                    macAddress = info.getMacAddress().replace(":", "");
                else
                    return macAddress;
            }
        } catch (Exception e) {
        }
        return macAddress;
    }


    /**
     * Copies one DB row of endpoint URLs into appState and also saves apiUrl in the
     * 'jxadsetschoolapiurl' preferences. The pbind, pchk and meeting URLs are all set to apiUrl.
     * Each listed column must exist, since getColumnIndex returns -1 for an unknown name.
     */
    private void setAppUrl(Cursor cursor) {
        String apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
        SharedPreferences share1 = getSharedPreferences("jxadsetschoolapiurl",
                Context.MODE_PRIVATE);// 得到保存的配置信息
        SharedPreferences.Editor editoruser1 = share1.edit();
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
        String scoreUrl = cursor.getString(cursor.getColumnIndex("scoreUrl"));//成绩

        appState.setRemark(remark);
        appState.setFamschinterUrl(famschinterUrl);
        appState.setOaUrl(oaUrl);
        appState.setBaseUrl(baseUrl);
        appState.setScoreUrl(scoreUrl); //成绩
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
     * Does the same copy as setAppUrl but from the current JsonUtil row, and it also inserts the
     * row into the DB under the selected school id, which lets initUrl take the local path next
     * time.
     */
    private void setAppUrlDb(JsonUtil t) {
        String apiUrl = t.getString(t.getColumnIndex("apiUrl"));
        SharedPreferences share1 = getSharedPreferences("jxadsetschoolapiurl",
                Context.MODE_PRIVATE);// 得到保存的配置信息
        SharedPreferences.Editor editoruser1 = share1.edit();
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
        String scoreUrl = t.getString(t.getColumnIndex("scoreUrl"));//成绩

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
        appState.setRemark(remark);
        appState.setFamschinterUrl(famschinterUrl);
        appState.setOaUrl(oaUrl);
        appState.setBaseUrl(baseUrl);
        appState.setScoreUrl(scoreUrl); //成绩

        // Each call inserts one row, and initUrl calls this once per reply row, so a reply with
        // several rows stores several rows.
        DBUtil dbUtil = new DBUtil(this);
        dbUtil.open();
        //	保存Api地址配置
        dbUtil.createApi(appState.getSchool_id(), apiUrl, favourUrl, picKaoDscUrl, picHead, picsUrl,
                picsQryUrl, loginUrl, daiBanGongWenUrl, gonggaotongzhiUrl, stuPicsUrl,
                chartPicsUrl, webEvaluateUrl, paiKiUrl, kaoPingQueryUrl, attendQueryUrl,
                qingJiaPiJiaUrl, schoolCalenda, smsUrl, updateServerUrl, remark, baseUrl, famschinterUrl, oaUrl, scoreUrl);

        dbUtil.close();

    }

    /**
     * 获取手机的一些信息：手机IMEI码，IMSI码，ICCID码
     */
    private void getPhoneDetails() {
        // Any exception, such as a missing phone-state permission, is swallowed: identifiers
        // already read stay set, the rest stay null, and the keyboard is not hidden.
        try {
            TelephonyManager telephonemanage = (TelephonyManager) getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonemanage.getDeviceId();// 取出IMEI的值作为唯一标识
            imsi = telephonemanage.getSubscriberId();
            tel = telephonemanage.getLine1Number();// 手机号
            iccid = telephonemanage.getSimSerialNumber();

            // 强制隐藏Android输入法窗口
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses login_edit_account's window token, so this must run after initView has looked
            // up that field.
            imm.hideSoftInputFromWindow(login_edit_account.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }

}
