/*
 * Runs the login screen: it settles which school the user belongs to, gets that school's service
 * URLs, and then signs the user in by password or through an external platform. The school comes
 * from the intent extras or from the already stored school, and the URLs come either from JSON
 * cached per school through SPUtils or from a central request made by get_api_url. Once the URLs
 * are set, get_third_login_url_v2 fills the external-login grid, and family_login or third_login
 * posts a signed request whose success builds a User, stores it with the session id and key in
 * MyApplication, and opens MainAct. The activity shares loadingDialog, threeLoginList with its
 * adapter, and the account and password fields across these asynchronous callbacks. On a fresh
 * install an agreement dialog must be accepted before any of this starts.
 */
package com.android.oa.pa.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.ThridLoginAdapter;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.bean.SchoolUrl;
import com.android.oa.pa.bean.ThreeLogin;
import com.android.oa.pa.bean.User;
import com.android.oa.pa.dialog.AgreementDialog;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.dialog.SchoolListDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.http.NetStringToolCenter;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.ImageCache.ImageCacheProxy;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;
import com.android.oa.pa.utils.PWDUtils;
import com.android.oa.pa.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//登录界面
public class LoginAct extends BaseActivity {
    @BindView(R.id.crest)
    ImageView mCrest; //校徽
    @BindView(R.id.user_feedback)
    TextView mUserFeedback; //意见反馈
    @BindView(R.id.statusTitle)
    TextView mSchoolName; //学校名称
    @BindView(R.id.account)
    EditText mAccount;//账号
    @BindView(R.id.pwd)
    EditText mPwd;//密码
    @BindView(R.id.remember_password)
    CheckBox mRememberPassword;//记住密码
    @BindView(R.id.automatic_login)
    CheckBox mAutomaticLogin;//自动登录
    @BindView(R.id.login_btn)
    TextView mLoginBtn;//登录
    @BindView(R.id.mThreePartiesLoginLayout)
    LinearLayout mThreePartiesLoginLayout; //三方登录
    @BindView(R.id.mThreePartiesLoginRecycle)
    RecyclerView mThreePartiesLoginRecycle; //三方登录rec
    /**
     * Made visible in onCreate. Its click opens the school picker with an empty list and the
     * current account text, handled in onClick.
     */
    @BindView(R.id.switch_school)
    TextView switch_school;

    /**
     * Taken from the "account" extra or from saved preferences. password is assigned only in the
     * branches that restore saved credentials, and the auto-login checks read these fields rather
     * than the EditTexts.
     */
    String account;
    String password;

    /**
     * Created lazily by whichever network method runs first, then reused. Each method shows it
     * only if it is not already showing, and every callback path dismisses it only if it is still
     * showing, so overlapping requests share one dialog.
     */
    LoadingDialog loadingDialog; //加载对话框
    /**
     * Replaced wholesale by the "school" intent extra when TAG is "1"; otherwise it stays the
     * empty list.
     */
    List<School> schoolList = new ArrayList<>(); //学校列表

    /**
     * Backs the four-column grid of external login buttons. threeLoginList is the adapter's list,
     * so every clear or add below is followed by notifyDataSetChanged to keep the grid in step.
     */
    ThridLoginAdapter thridLoginAdapter;
    List<ThreeLogin> threeLoginList = new ArrayList<>();//三方登录列表
    /**
     * Read once from the intent and compared with "1" through TAG.equals, so the starting intent
     * has to carry this extra. "1" means the caller also supplies "account" and a serializable
     * "school" list.
     */
    String TAG;

    /**
     * Sets up the views and grid, then takes one of three paths. If the agreement is not yet
     * accepted, it shows the dialog and defers the work to its accept button. If TAG is "1", it
     * picks a school from the passed list. Otherwise it restores the saved school, account,
     * password and URLs. The accept button runs the same TAG-based choice between the last two
     * paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle("");
        // back comes from BaseActivity. INVISIBLE hides it but keeps its layout space, unlike
        // GONE.
        back.setVisibility(View.INVISIBLE);
        switch_school.setVisibility(View.VISIBLE);

        mThreePartiesLoginRecycle.setLayoutManager(new GridLayoutManager(this, 4));
        thridLoginAdapter = new ThridLoginAdapter(this, threeLoginList);
        mThreePartiesLoginRecycle.setAdapter(thridLoginAdapter);
        // A tapped button opens LoginWebAct with that entry's name, url and platform under request
        // code 1. onActivityResult then reads the code and platform it returns and hands them to
        // third_login.
        thridLoginAdapter.setOnItemClick((view, position) -> {
            Intent intent = new Intent(LoginAct.this, LoginWebAct.class);
            intent.putExtra("name", threeLoginList.get(position).getName());
            intent.putExtra("url", threeLoginList.get(position).getUrl());
            intent.putExtra("platform", threeLoginList.get(position).getPlatform());
            startActivityForResult(intent, 1);
        });
        TAG = getIntent().getStringExtra("TAG");
        //协议
        Object agreement = SPUtils.get("agreement_xzd_jx", "1");
        if (agreement.toString().equals("1")) {
            AgreementDialog dialog = new AgreementDialog(this);
            // Non-cancelable, so the user has to choose. The left button exits through
            // myApplication.exit() and finishes this screen, and nothing else in onCreate runs.
            dialog.setCancelable(false);
            dialog.show();
            dialog.setOnLeftClickListener(() -> {
                dialog.dismiss();
                myApplication.exit();
                finish();
            });
            // Accepting stores consent, then repeats the same work as the else-if and else
            // branches further down. A change to either flow must therefore be made in both
            // places.
            dialog.setOnRightClickListener(() -> {
                SPUtils.put("agreement_xzd_jx", "0");
                dialog.dismiss();
                if (TAG.equals("1")) {
                    account = getIntent().getStringExtra("account");//账号
                    SPUtils.put("SCHOOL_JX_ACCOUNT", account);
                    // Unchecked cast of the caller's list. The size test below needs at least one
                    // school, because the single-school path reads index 0.
                    schoolList = (List<School>) getIntent().getSerializableExtra("school");
                    // With two or more schools the user picks one in a dialog; the school_no it
                    // returns replaces the account text. With exactly one school that school is
                    // used at once and the account extra stays in the field.
                    if (schoolList.size() > 1) {
                        SchoolListDialog schoolListDialog = new SchoolListDialog(LoginAct.this, account, schoolList);
                        schoolListDialog.show();
                        // On confirm the picked school becomes current in MyApplication and its
                        // toString() is saved under SCHOOL_JX_SCHOOL. The name and logo are
                        // refreshed, and get_api_url("0") fetches the school's URLs and then only
                        // the external-login list, with no auto-login.
                        schoolListDialog.OnSureListener((school_no, school) -> {
                            mAccount.setText(school_no);
                            myApplication.setSchool(school);
                            SPUtils.put("SCHOOL_JX_SCHOOL", school.toString());
                            mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                            //获取机构logo
                            String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                            new ImageCacheProxy().imageLoader(mCrest, url,
                                    BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
                            schoolListDialog.dismiss();

                            //加载机构api
                            get_api_url("0");
                        });
                    } else {
                        mAccount.setText(account);
                        myApplication.setSchool(schoolList.get(0));
                        SPUtils.put("SCHOOL_JX_SCHOOL", schoolList.get(0).toString());
                        mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                        //获取机构logo
                        String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                        new ImageCacheProxy().imageLoader(mCrest, url,
                                BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
                        //加载机构api
                        get_api_url("0");
                    }
                } else {
                    // Returning-user path. It relies on MyApplication.getSchool() already holding
                    // a school, because its name and id are read at once.
                    mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                    //获取机构logo
                    String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                    new ImageCacheProxy().imageLoader(mCrest, url,
                            BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
                    //获取账号
                    Object o1 = SPUtils.get("SCHOOL_JX_ACCOUNT", "");
                    account = o1.toString();
                    mAccount.setText(account);
                    //获取密码
                    Object o2 = SPUtils.get("SCHOOL_JX_PASSWORD", "");
                    password = o2.toString();
                    mPwd.setText(password);
                    // The remember-password box is ticked only when a non-empty password was
                    // saved, which mirrors onClick storing it only while that box is ticked.
                    if (!password.isEmpty()) {
                        mRememberPassword.setChecked(true);
                    }
                    //获取API
                    Object o3 = SPUtils.get("SCHOOL_JX_API_URL" + MyApplication.getSchool().getSchool_id(), "");
                    String json = o3.toString();
                    if (!json.isEmpty()) { //获取之前保存的api url
                        // DataUtils turns the cached JSON into a column-name map plus a row table,
                        // and each row is read by column name into a SchoolUrl. setUrl is called
                        // once per row, in row order.
                        HashMap<String, Integer> hashMap = DataUtils.getHashMap(json);
                        String[][] strings = DataUtils.getString(hashMap.size(), json);
                        for (int i = 0; i < strings.length; i++) {
                            SchoolUrl schoolUrl = new SchoolUrl();
                            schoolUrl.setSchool_url_id(DataUtils.getStringColumn(hashMap, strings, i, "school_url_id"));
                            schoolUrl.setSchool_id(DataUtils.getStringColumn(hashMap, strings, i, "school_id"));
                            schoolUrl.setRemark(DataUtils.getStringColumn(hashMap, strings, i, "remark"));
                            schoolUrl.setBaseUrl(DataUtils.getStringColumn(hashMap, strings, i, "baseUrl"));
                            schoolUrl.setPicHead(DataUtils.getStringColumn(hashMap, strings, i, "picHead"));
                            schoolUrl.setPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsUrl"));
                            schoolUrl.setPicsQryUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsQryUrl"));
                            schoolUrl.setLoginUrl(DataUtils.getStringColumn(hashMap, strings, i, "loginUrl"));
                            schoolUrl.setDaiBanGongWenUrl(DataUtils.getStringColumn(hashMap, strings, i, "daiBanGongWenUrl"));
                            schoolUrl.setGonggaotongzhiUrl(DataUtils.getStringColumn(hashMap, strings, i, "gonggaotongzhiUrl"));
                            schoolUrl.setApiUrl(DataUtils.getStringColumn(hashMap, strings, i, "apiUrl"));
                            schoolUrl.setStuPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "stuPicsUrl"));
                            schoolUrl.setChartPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "chartPicsUrl"));
                            schoolUrl.setWebEvaluateUrl(DataUtils.getStringColumn(hashMap, strings, i, "webEvaluateUrl"));
                            schoolUrl.setPaiKiUrl(DataUtils.getStringColumn(hashMap, strings, i, "paiKiUrl"));
                            schoolUrl.setKaoPingQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "kaoPingQueryUrl"));
                            schoolUrl.setAttendQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "attendQueryUrl"));
                            schoolUrl.setQingJiaPiJiaUrl(DataUtils.getStringColumn(hashMap, strings, i, "qingJiaPiJiaUrl"));
                            schoolUrl.setSchoolCalenda(DataUtils.getStringColumn(hashMap, strings, i, "schoolCalenda"));
                            schoolUrl.setSmsUrl(DataUtils.getStringColumn(hashMap, strings, i, "smsUrl"));
                            schoolUrl.setUpdateServerUrl(DataUtils.getStringColumn(hashMap, strings, i, "updateServerUrl"));
                            schoolUrl.setFavourUrl(DataUtils.getStringColumn(hashMap, strings, i, "favourUrl"));
                            schoolUrl.setPicKaoDscUrl(DataUtils.getStringColumn(hashMap, strings, i, "picKaoDscUrl"));
                            schoolUrl.setFamschinterUrl(DataUtils.getStringColumn(hashMap, strings, i, "famschinterUrl"));
                            schoolUrl.setOaUrl(DataUtils.getStringColumn(hashMap, strings, i, "oaUrl"));
                            schoolUrl.setScoreUrl(DataUtils.getStringColumn(hashMap, strings, i, "scoreUrl"));
                            schoolUrl.setAttachmentUrl(DataUtils.getStringColumn(hashMap, strings, i, "attachmentUrl"));
                            MyApplication.setUrl(schoolUrl);
                        }
                        // With URLs available, the external-login list is loaded. If the saved
                        // auto-login flag is "1" and both account and password are non-empty,
                        // family_login runs as well, reading the EditTexts that were just filled
                        // with those same values.
                        get_third_login_url_v2();//机构参数
                        Object o = SPUtils.get("SCHOOL_JX_AUTOLOGIN", "0");
                        if (o.toString().equals("1")) { //自动登录
                            mAutomaticLogin.setChecked(true); //自动登录
                            if (!account.isEmpty() && !password.isEmpty()) { //有账号 有密码
                                family_login();
                            }
                        }
                    } else { //没有保存api url
                        // Nothing cached for this school. Mark "2" makes get_api_url fetch and
                        // cache the URLs and then perform the same list-load and auto-login step
                        // as above.
                        get_api_url("2");
                    }
                }

            });
        } else if (TAG.equals("1")) {
            account = getIntent().getStringExtra("account");//账号
            SPUtils.put("SCHOOL_JX_ACCOUNT", account);
            schoolList = (List<School>) getIntent().getSerializableExtra("school");
            if (schoolList.size() > 1) {
                SchoolListDialog schoolListDialog = new SchoolListDialog(LoginAct.this, account, schoolList);
                schoolListDialog.show();
                schoolListDialog.OnSureListener((school_no, school) -> {
                    mAccount.setText(school_no);
                    myApplication.setSchool(school);
                    SPUtils.put("SCHOOL_JX_SCHOOL", school.toString());
                    mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                    //获取机构logo
                    String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                    new ImageCacheProxy().imageLoader(mCrest, url,
                            BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
                    schoolListDialog.dismiss();

                    //加载机构api
                    get_api_url("0");
                });
            } else {
                // A single school: the passed account is kept as typed, and index 0 becomes the
                // current school and is persisted.
                mAccount.setText(account);
                myApplication.setSchool(schoolList.get(0));
                SPUtils.put("SCHOOL_JX_SCHOOL", schoolList.get(0).toString());
                mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                //获取机构logo
                String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                new ImageCacheProxy().imageLoader(mCrest, url,
                        BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
                //加载机构api
                get_api_url("0");
            }
        } else { //已同意协议
            mSchoolName.setText(MyApplication.getSchool().getSchool_name());
            //获取机构logo
            String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
            new ImageCacheProxy().imageLoader(mCrest, url,
                    BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);
            //获取账号
            Object o1 = SPUtils.get("SCHOOL_JX_ACCOUNT", "");
            account = o1.toString();
            mAccount.setText(account);
            //获取密码
            Object o2 = SPUtils.get("SCHOOL_JX_PASSWORD", "");
            password = o2.toString();
            mPwd.setText(password);
            if (!password.isEmpty()) {
                mRememberPassword.setChecked(true);
            }
            //获取API
            Object o3 = SPUtils.get("SCHOOL_JX_API_URL" + MyApplication.getSchool().getSchool_id(), "");
            String json = o3.toString();
            if (!json.isEmpty()) { //获取之前保存的api url
                HashMap<String, Integer> hashMap = DataUtils.getHashMap(json);
                String[][] strings = DataUtils.getString(hashMap.size(), json);
                for (int i = 0; i < strings.length; i++) {
                    SchoolUrl schoolUrl = new SchoolUrl();
                    schoolUrl.setSchool_url_id(DataUtils.getStringColumn(hashMap, strings, i, "school_url_id"));
                    schoolUrl.setSchool_id(DataUtils.getStringColumn(hashMap, strings, i, "school_id"));
                    schoolUrl.setRemark(DataUtils.getStringColumn(hashMap, strings, i, "remark"));
                    schoolUrl.setBaseUrl(DataUtils.getStringColumn(hashMap, strings, i, "baseUrl"));
                    schoolUrl.setPicHead(DataUtils.getStringColumn(hashMap, strings, i, "picHead"));
                    schoolUrl.setPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsUrl"));
                    schoolUrl.setPicsQryUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsQryUrl"));
                    schoolUrl.setLoginUrl(DataUtils.getStringColumn(hashMap, strings, i, "loginUrl"));
                    schoolUrl.setDaiBanGongWenUrl(DataUtils.getStringColumn(hashMap, strings, i, "daiBanGongWenUrl"));
                    schoolUrl.setGonggaotongzhiUrl(DataUtils.getStringColumn(hashMap, strings, i, "gonggaotongzhiUrl"));
                    schoolUrl.setApiUrl(DataUtils.getStringColumn(hashMap, strings, i, "apiUrl"));
                    schoolUrl.setStuPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "stuPicsUrl"));
                    schoolUrl.setChartPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "chartPicsUrl"));
                    schoolUrl.setWebEvaluateUrl(DataUtils.getStringColumn(hashMap, strings, i, "webEvaluateUrl"));
                    schoolUrl.setPaiKiUrl(DataUtils.getStringColumn(hashMap, strings, i, "paiKiUrl"));
                    schoolUrl.setKaoPingQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "kaoPingQueryUrl"));
                    schoolUrl.setAttendQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "attendQueryUrl"));
                    schoolUrl.setQingJiaPiJiaUrl(DataUtils.getStringColumn(hashMap, strings, i, "qingJiaPiJiaUrl"));
                    schoolUrl.setSchoolCalenda(DataUtils.getStringColumn(hashMap, strings, i, "schoolCalenda"));
                    schoolUrl.setSmsUrl(DataUtils.getStringColumn(hashMap, strings, i, "smsUrl"));
                    schoolUrl.setUpdateServerUrl(DataUtils.getStringColumn(hashMap, strings, i, "updateServerUrl"));
                    schoolUrl.setFavourUrl(DataUtils.getStringColumn(hashMap, strings, i, "favourUrl"));
                    schoolUrl.setPicKaoDscUrl(DataUtils.getStringColumn(hashMap, strings, i, "picKaoDscUrl"));
                    schoolUrl.setFamschinterUrl(DataUtils.getStringColumn(hashMap, strings, i, "famschinterUrl"));
                    schoolUrl.setOaUrl(DataUtils.getStringColumn(hashMap, strings, i, "oaUrl"));
                    schoolUrl.setScoreUrl(DataUtils.getStringColumn(hashMap, strings, i, "scoreUrl"));
                    schoolUrl.setAttachmentUrl(DataUtils.getStringColumn(hashMap, strings, i, "attachmentUrl"));
                    MyApplication.setUrl(schoolUrl);
                }
                // Same follow-up as in the accept handler: the external-login buttons, then
                // auto-login only when the flag is "1" and both stored credentials are non-empty.
                get_third_login_url_v2();//机构参数
                Object o = SPUtils.get("SCHOOL_JX_AUTOLOGIN", "0");
                if (o.toString().equals("1")) { //自动登录
                    mAutomaticLogin.setChecked(true); //自动登录
                    if (!account.isEmpty() && !password.isEmpty()) { //有账号 有密码
                        family_login();
                    }
                }
            } else { //没有保存api url
                get_api_url("2");
            }
        }
    }

    /**
     * Only request code 1, from the external-login web screen, is handled, and resultCode is not
     * checked. A null data intent, which a screen closed without setting a result produces, is
     * ignored; otherwise the "code" and "platform" extras go to third_login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                String code = data.getStringExtra("code");
                String platform = data.getStringExtra("platform");
                third_login(code, platform);
            }
        }
    }

    //三方登录
    private void third_login(String code, String platform) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The button list is emptied for the duration of the request. Each failure path below
        // calls get_third_login_url_v2 to refill it; only success leaves it empty, because the
        // screen finishes.
        threeLoginList.clear();
        thridLoginAdapter.notifyDataSetChanged();
        JSONObject jsonObject1 = DataUtils.loginHead("request_type", "third_login");
        JSONObject jsonObject2;
        if (platform.equals("tianyu")) {
            jsonObject2 =
                    DataUtils.stringToJson("platform", platform, "personId", code,
                            "imei", "", "imsi", "", "iccid", "", "mac", "");
        } else if (platform.equals("wanglong")) {
            jsonObject2 =
                    DataUtils.stringToJson("platform", platform, "code", code,
                            "imei", "", "imsi", "", "iccid", "", "mac", "");
        } else {
            jsonObject2 =
                    DataUtils.stringToJson("platform", platform, "accessToken", code,
                            "imei", "", "imsi", "", "iccid", "", "mac", "");
        }
        // The signature covers the merged header and body that cond builds. The request sends cond
        // of the same two objects again, with a timestamp, so both calls must keep the same
        // arguments or the signature will not match the body.
        String signs = DataUtils.setCommondSigns(DataUtils.cond(jsonObject1, jsonObject2));
        NetStringTool.getInstance().getInterfaceUtils().getString(
                DataUtils.cond(jsonObject1, jsonObject2).toString(),
                DataUtils.getTime(),
                signs).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any parse problem, including a body that is not JSON, falls into the catch
                // below. That path dismisses the dialog, shows the exception message and reloads
                // the buttons.
                try {
                    String json = response.body();
                    JSONObject object = new JSONObject(json);
                    // "code" equal to "0" marks success. Any other value is treated as a rejection
                    // whose "msg" is shown.
                    if (JSONUtils.getString(object, "code").equals("0")) {
                        User user = new User();
                        user.setKey(JSONUtils.getString(object, "key"));
                        user.setSid(JSONUtils.getString(object, "sid"));
                        user.setIsDengji(JSONUtils.getString(object, "isDengji"));
                        user.setCurrent_team(JSONUtils.getString(object, "current_team"));
                        user.setCurrent_year(JSONUtils.getString(object, "current_year"));
                        // Every element of "results" writes into the same User, so with several
                        // elements the per-person fields end up holding the last one's values.
                        JSONArray dataArr = JSONUtils.getJsonArray(object, "results"); //获取data
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject personObj = dataArr.getJSONObject(i);
                            user.setId_card(JSONUtils.getString(personObj, "id_card"));
                            user.setUser_id(JSONUtils.getString(personObj, "user_id"));
                            user.setSchool_no(JSONUtils.getString(personObj, "school_no"));
                            user.setGrade_no(JSONUtils.getString(personObj, "grade_no"));
                            user.setAccount_id(JSONUtils.getString(personObj, "account_id"));
                            user.setStudent_id(JSONUtils.getString(personObj, "student_id"));
                            user.setUser_code(JSONUtils.getString(personObj, "user_code"));
                            user.setUser_type_id(JSONUtils.getString(personObj, "user_type_id"));
                            user.setMobile_number(JSONUtils.getString(personObj, "mobile_number"));
                            user.setUser_relation(JSONUtils.getString(personObj, "user_relation"));
                            user.setGuardian_name(JSONUtils.getString(personObj, "guardian_name"));
                            user.setStudent_name(JSONUtils.getString(personObj, "student_name"));
                            user.setSchool_name(JSONUtils.getString(personObj, "school_name"));
                            user.setSchool_id(JSONUtils.getString(personObj, "school_id"));
                            user.setClass_id(JSONUtils.getString(personObj, "class_id"));
                            user.setClass_name(JSONUtils.getString(personObj, "class_name"));
                            user.setGrade_id(JSONUtils.getString(personObj, "grade_id"));
                            user.setAccount_passwd(JSONUtils.getString(personObj, "account_passwd"));
                        }

                        // The user, account id, session id and session key are stored before
                        // MainAct starts, so the next screen can read them from MyApplication.
                        // finish() removes the login screen from the back stack.
                        MyApplication.setUser(user);
                        myApplication.setAccount_id(user.getAccount_id());
                        MyApplication.setSessionId(user.getSid());
                        MyApplication.setSessionKey(user.getKey());

                        Intent intent = new Intent(LoginAct.this, MainAct.class);
                        startActivity(intent);
                        finish();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A rejected login shows the server's msg and refetches the button list
                        // that was cleared at the start.
                        NewArmsUtils.makeText(LoginAct.this, object.getString("msg"));
                        get_third_login_url_v2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(LoginAct.this, e.getMessage());
                    get_third_login_url_v2();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(LoginAct.this, t.getMessage());
                get_third_login_url_v2();
            }
        });
    }

    //获取三方登录地址v2
    private void get_third_login_url_v2() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Clearing first keeps repeated calls from stacking duplicates; this method runs after
        // every failed external login as well as at startup.
        threeLoginList.clear();
        thridLoginAdapter.notifyDataSetChanged();
        JSONObject jsonObject1 = DataUtils.loginHead("request_type", "get_third_login_url_v2");
        JSONObject jsonObject2 = new JSONObject();
        String signs = DataUtils.setCommondSigns(DataUtils.cond(jsonObject1, jsonObject2));
        NetStringTool.getInstance().getInterfaceUtils().getString(
                DataUtils.cond(jsonObject1, jsonObject2).toString(),
                DataUtils.getTime(),
                signs).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String json = response.body();
                    JSONObject object = new JSONObject(json);
                    if (JSONUtils.getString(object, "code").equals("0")) {
                        JSONArray dataArr = JSONUtils.getJsonArray(object, "data"); //获取data
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject personObj = dataArr.getJSONObject(i);
                            String url = JSONUtils.getString(personObj, "url");
                            // Entries without a url are skipped. For a data array of three where
                            // one url is "", two buttons are shown.
                            if (!url.isEmpty()) {
                                ThreeLogin threeLogin = new ThreeLogin();
                                threeLogin.setIcon(JSONUtils.getString(dataArr.getJSONObject(i), "icon"));
                                threeLogin.setName(JSONUtils.getString(dataArr.getJSONObject(i), "name"));
                                threeLogin.setPlatform(JSONUtils.getString(dataArr.getJSONObject(i), "platform"));
                                threeLogin.setUrl(JSONUtils.getString(dataArr.getJSONObject(i), "url"));
                                threeLoginList.add(threeLogin);
                            }
                        }
                        // Visibility follows the filtered list: for example zero usable entries
                        // hide the section with GONE, so it takes no space.
                        if (threeLoginList.size() > 0) {
                            mThreePartiesLoginLayout.setVisibility(View.VISIBLE);
                        } else {
                            mThreePartiesLoginLayout.setVisibility(View.GONE);
                        }
                        thridLoginAdapter.notifyDataSetChanged();

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(LoginAct.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(LoginAct.this, t.getMessage());
            }
        });
    }

    //家长登录
    private void family_login() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Built the same way as the external login: a loginHead header with this request_type, a
        // key-value body, and a signature over their merge.
        JSONObject jsonObject1 = DataUtils.loginHead("request_type", "family_login");
        JSONObject jsonObject2 = DataUtils.stringToJson("USERNAME", mAccount.getText().toString(), "PASSWORD", PWDUtils.saltPlease(mPwd.getText().toString()));
        String signs = DataUtils.setCommondSigns(DataUtils.cond(jsonObject1, jsonObject2));

        NetStringTool.getInstance().getInterfaceUtils().getString(
                DataUtils.cond(jsonObject1, jsonObject2).toString(),
                DataUtils.getTime(),
                signs).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String json = response.body();
                    JSONObject object = new JSONObject(json);
                    if (JSONUtils.getString(object, "code").equals("0")) {
                        User user = new User();
                        user.setKey(JSONUtils.getString(object, "key"));
                        user.setSid(JSONUtils.getString(object, "sid"));
                        user.setIsDengji(JSONUtils.getString(object, "isDengji"));
                        user.setCurrent_team(JSONUtils.getString(object, "current_team"));
                        user.setCurrent_year(JSONUtils.getString(object, "current_year"));
                        JSONArray dataArr = JSONUtils.getJsonArray(object, "results"); //获取data
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject personObj = dataArr.getJSONObject(i);
                            user.setId_card(JSONUtils.getString(personObj, "id_card"));
                            user.setUser_id(JSONUtils.getString(personObj, "user_id"));
                            user.setSchool_no(JSONUtils.getString(personObj, "school_no"));
                            user.setGrade_no(JSONUtils.getString(personObj, "grade_no"));
                            user.setAccount_id(JSONUtils.getString(personObj, "account_id"));
                            user.setStudent_id(JSONUtils.getString(personObj, "student_id"));
                            user.setUser_code(JSONUtils.getString(personObj, "user_code"));
                            user.setUser_type_id(JSONUtils.getString(personObj, "user_type_id"));
                            user.setMobile_number(JSONUtils.getString(personObj, "mobile_number"));
                            user.setUser_relation(JSONUtils.getString(personObj, "user_relation"));
                            user.setGuardian_name(JSONUtils.getString(personObj, "guardian_name"));
                            user.setStudent_name(JSONUtils.getString(personObj, "student_name"));
                            user.setSchool_name(JSONUtils.getString(personObj, "school_name"));
                            user.setSchool_id(JSONUtils.getString(personObj, "school_id"));
                            user.setClass_id(JSONUtils.getString(personObj, "class_id"));
                            user.setClass_name(JSONUtils.getString(personObj, "class_name"));
                            user.setGrade_id(JSONUtils.getString(personObj, "grade_id"));
                            user.setAccount_passwd(JSONUtils.getString(personObj, "account_passwd"));
                        }

                        MyApplication.setUser(user);
                        myApplication.setAccount_id(user.getAccount_id());
                        MyApplication.setSessionId(user.getSid());
                        MyApplication.setSessionKey(user.getKey());

                        // The auto-login flag is written only after a successful login. When
                        // auto-login is ticked the password is also saved, even if
                        // remember-password was not ticked. When it is unticked the flag becomes
                        // "0", so the next onCreate will not log in by itself.
                        if (mAutomaticLogin.isChecked()) { //自动登录
                            SPUtils.put("SCHOOL_JX_AUTOLOGIN", "1");
                            SPUtils.put("SCHOOL_JX_PASSWORD", mPwd.getText().toString()); //保存密码
                        } else {
                            SPUtils.put("SCHOOL_JX_AUTOLOGIN", "0");
                        }

                        // Same hand-off as the external login: MainAct is started and this screen
                        // finished before the dialog is dismissed.
                        Intent intent = new Intent(LoginAct.this, MainAct.class);
                        startActivity(intent);
                        finish();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(LoginAct.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(LoginAct.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(LoginAct.this, t.getMessage());
            }
        });
    }

    //获取机构api地址
    private void get_api_url(String marks) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        JSONObject jsonObject1 = DataUtils.head("get_api_url");
        // The current school must already be set in MyApplication, because its id is the only body
        // field.
        JSONObject jsonObject2 = DataUtils.stringToJson("school_id", MyApplication.getSchool().getSchool_id());
        String signs = DataUtils.setCommondSigns(DataUtils.cond(jsonObject1, jsonObject2));

        NetStringToolCenter.getInstance().getInterfaceUtils().getCenterString(
                DataUtils.cond(jsonObject1, jsonObject2).toString(),
                DataUtils.getTime(),
                signs).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String json = response.body();
                    JSONObject object = new JSONObject(json);
                    if (JSONUtils.getString(object, "code").equals("0")) {
                        JSONObject result = object.getJSONObject("results");
                        // A record_count of 0 means no URLs for this school: nothing is cached,
                        // the "no data" message appears, and no login step follows.
                        int record_count = result.getInt("record_count");
                        if (record_count != 0) {
                            // The raw response is cached under the per-school key before parsing.
                            // onCreate and onClick later rebuild the SchoolUrl from exactly this
                            // text.
                            SPUtils.put("SCHOOL_JX_API_URL" + MyApplication.getSchool().getSchool_id(), json); //保存api url

                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(json);
                            String[][] strings = DataUtils.getString(hashMap.size(), json);
                            for (int i = 0; i < strings.length; i++) {
                                SchoolUrl schoolUrl = new SchoolUrl();
                                schoolUrl.setSchool_url_id(DataUtils.getStringColumn(hashMap, strings, i, "school_url_id"));
                                schoolUrl.setSchool_id(DataUtils.getStringColumn(hashMap, strings, i, "school_id"));
                                schoolUrl.setRemark(DataUtils.getStringColumn(hashMap, strings, i, "remark"));
                                schoolUrl.setBaseUrl(DataUtils.getStringColumn(hashMap, strings, i, "baseUrl"));
                                schoolUrl.setPicHead(DataUtils.getStringColumn(hashMap, strings, i, "picHead"));
                                schoolUrl.setPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsUrl"));
                                schoolUrl.setPicsQryUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsQryUrl"));
                                schoolUrl.setLoginUrl(DataUtils.getStringColumn(hashMap, strings, i, "loginUrl"));
                                schoolUrl.setDaiBanGongWenUrl(DataUtils.getStringColumn(hashMap, strings, i, "daiBanGongWenUrl"));
                                schoolUrl.setGonggaotongzhiUrl(DataUtils.getStringColumn(hashMap, strings, i, "gonggaotongzhiUrl"));
                                schoolUrl.setApiUrl(DataUtils.getStringColumn(hashMap, strings, i, "apiUrl"));
                                schoolUrl.setStuPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "stuPicsUrl"));
                                schoolUrl.setChartPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "chartPicsUrl"));
                                schoolUrl.setWebEvaluateUrl(DataUtils.getStringColumn(hashMap, strings, i, "webEvaluateUrl"));
                                schoolUrl.setPaiKiUrl(DataUtils.getStringColumn(hashMap, strings, i, "paiKiUrl"));
                                schoolUrl.setKaoPingQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "kaoPingQueryUrl"));
                                schoolUrl.setAttendQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "attendQueryUrl"));
                                schoolUrl.setQingJiaPiJiaUrl(DataUtils.getStringColumn(hashMap, strings, i, "qingJiaPiJiaUrl"));
                                schoolUrl.setSchoolCalenda(DataUtils.getStringColumn(hashMap, strings, i, "schoolCalenda"));
                                schoolUrl.setSmsUrl(DataUtils.getStringColumn(hashMap, strings, i, "smsUrl"));
                                schoolUrl.setUpdateServerUrl(DataUtils.getStringColumn(hashMap, strings, i, "updateServerUrl"));
                                schoolUrl.setFavourUrl(DataUtils.getStringColumn(hashMap, strings, i, "favourUrl"));
                                schoolUrl.setPicKaoDscUrl(DataUtils.getStringColumn(hashMap, strings, i, "picKaoDscUrl"));
                                schoolUrl.setFamschinterUrl(DataUtils.getStringColumn(hashMap, strings, i, "famschinterUrl"));
                                schoolUrl.setOaUrl(DataUtils.getStringColumn(hashMap, strings, i, "oaUrl"));
                                schoolUrl.setScoreUrl(DataUtils.getStringColumn(hashMap, strings, i, "scoreUrl"));
                                schoolUrl.setAttachmentUrl(DataUtils.getStringColumn(hashMap, strings, i, "attachmentUrl"));
                                MyApplication.setUrl(schoolUrl);
                            }
                            // The shared NetStringTool instance is replaced after the new URLs are
                            // set, so later NetStringTool.getInstance() calls return an object
                            // created after setUrl rather than one from before the school changed.
                            NetStringTool.instance = new NetStringTool();
                            // Mark "2" repeats onCreate's cached-URL step. It checks the account
                            // and password fields, which only the saved-credentials path fills,
                            // before calling family_login.
                            if (marks.equals("2")) {
                                get_third_login_url_v2();//机构参数
                                Object o = SPUtils.get("SCHOOL_JX_AUTOLOGIN", "0");
                                if (o.toString().equals("1")) { //自动登录
                                    mAutomaticLogin.setChecked(true); //自动登录
                                    if (!account.isEmpty() && !password.isEmpty()) { //有账号 有密码
                                        family_login();
                                    }
                                }
                            } else if (marks.equals("0")) {
                                get_third_login_url_v2();//机构参数
                            } else {
                                // Reached for "1" from the login button: the URLs were just
                                // fetched, so the login the user requested goes ahead at once.
                                family_login();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(LoginAct.this, "暂无数据!");
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(LoginAct.this, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(LoginAct.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(LoginAct.this, t.getMessage());
            }
        });
    }

    /**
     * Dispatches the three bound views by id: login, change school, and feedback.
     */
    @OnClick({R.id.login_btn, R.id.switch_school, R.id.user_feedback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn://登录
                // Both fields are required; if either is empty only a prompt is shown and nothing
                // is saved or sent.
                if (mAccount.getText().toString().isEmpty() || mPwd.getText().toString().isEmpty()) {
                    NewArmsUtils.makeText(this, "请输入账号和密码!");
                } else {
                    // The account is always saved. The password is saved when remember-password is
                    // ticked and removed from storage otherwise, so unticking the box clears a
                    // previously stored password.
                    SPUtils.put("SCHOOL_JX_ACCOUNT", mAccount.getText().toString());
                    if (mRememberPassword.isChecked()) {
                        SPUtils.put("SCHOOL_JX_PASSWORD", mPwd.getText().toString()); //保存密码
                    } else {
                        SPUtils.remove(LoginAct.this,"SCHOOL_JX_PASSWORD");

                    }

                    Object o3 = SPUtils.get("SCHOOL_JX_API_URL" + MyApplication.getSchool().getSchool_id(), "");
                    String json = o3.toString();
                    // With cached URLs, they are rebuilt into MyApplication only when no URL set
                    // is held yet, and the login is sent at once. Without a cache,
                    // get_api_url("1") fetches the URLs first and then logs in.
                    if (!json.isEmpty()) { //有保存API url
                        if (MyApplication.getUrl() == null) {
                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(json);
                            String[][] strings = DataUtils.getString(hashMap.size(), json);
                            for (int i = 0; i < strings.length; i++) {
                                SchoolUrl schoolUrl = new SchoolUrl();
                                schoolUrl.setSchool_url_id(DataUtils.getStringColumn(hashMap, strings, i, "school_url_id"));
                                schoolUrl.setSchool_id(DataUtils.getStringColumn(hashMap, strings, i, "school_id"));
                                schoolUrl.setRemark(DataUtils.getStringColumn(hashMap, strings, i, "remark"));
                                schoolUrl.setBaseUrl(DataUtils.getStringColumn(hashMap, strings, i, "baseUrl"));
                                schoolUrl.setPicHead(DataUtils.getStringColumn(hashMap, strings, i, "picHead"));
                                schoolUrl.setPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsUrl"));
                                schoolUrl.setPicsQryUrl(DataUtils.getStringColumn(hashMap, strings, i, "picsQryUrl"));
                                schoolUrl.setLoginUrl(DataUtils.getStringColumn(hashMap, strings, i, "loginUrl"));
                                schoolUrl.setDaiBanGongWenUrl(DataUtils.getStringColumn(hashMap, strings, i, "daiBanGongWenUrl"));
                                schoolUrl.setGonggaotongzhiUrl(DataUtils.getStringColumn(hashMap, strings, i, "gonggaotongzhiUrl"));
                                schoolUrl.setApiUrl(DataUtils.getStringColumn(hashMap, strings, i, "apiUrl"));
                                schoolUrl.setStuPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "stuPicsUrl"));
                                schoolUrl.setChartPicsUrl(DataUtils.getStringColumn(hashMap, strings, i, "chartPicsUrl"));
                                schoolUrl.setWebEvaluateUrl(DataUtils.getStringColumn(hashMap, strings, i, "webEvaluateUrl"));
                                schoolUrl.setPaiKiUrl(DataUtils.getStringColumn(hashMap, strings, i, "paiKiUrl"));
                                schoolUrl.setKaoPingQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "kaoPingQueryUrl"));
                                schoolUrl.setAttendQueryUrl(DataUtils.getStringColumn(hashMap, strings, i, "attendQueryUrl"));
                                schoolUrl.setQingJiaPiJiaUrl(DataUtils.getStringColumn(hashMap, strings, i, "qingJiaPiJiaUrl"));
                                schoolUrl.setSchoolCalenda(DataUtils.getStringColumn(hashMap, strings, i, "schoolCalenda"));
                                schoolUrl.setSmsUrl(DataUtils.getStringColumn(hashMap, strings, i, "smsUrl"));
                                schoolUrl.setUpdateServerUrl(DataUtils.getStringColumn(hashMap, strings, i, "updateServerUrl"));
                                schoolUrl.setFavourUrl(DataUtils.getStringColumn(hashMap, strings, i, "favourUrl"));
                                schoolUrl.setPicKaoDscUrl(DataUtils.getStringColumn(hashMap, strings, i, "picKaoDscUrl"));
                                schoolUrl.setFamschinterUrl(DataUtils.getStringColumn(hashMap, strings, i, "famschinterUrl"));
                                schoolUrl.setOaUrl(DataUtils.getStringColumn(hashMap, strings, i, "oaUrl"));
                                schoolUrl.setScoreUrl(DataUtils.getStringColumn(hashMap, strings, i, "scoreUrl"));
                                schoolUrl.setAttachmentUrl(DataUtils.getStringColumn(hashMap, strings, i, "attachmentUrl"));
                                MyApplication.setUrl(schoolUrl);
                            }
                        }
                        family_login();
                    } else { //没有保存API url
                        get_api_url("1");
                    }
                }
                break;
            case R.id.switch_school://更换学校
                // The picker is opened with an empty school list and the current account text. A
                // confirmed choice runs the same steps as in onCreate: set and persist the school,
                // refresh the name and logo, then get_api_url("0").
                SchoolListDialog schoolListDialog = new SchoolListDialog(LoginAct.this, mAccount.getText().toString(), new ArrayList<>());
                schoolListDialog.show();
                schoolListDialog.OnSureListener((school_no, school) -> {
                    mAccount.setText(school_no);
                    myApplication.setSchool(school);
                    SPUtils.put("SCHOOL_JX_SCHOOL", school.toString());
                    mSchoolName.setText(MyApplication.getSchool().getSchool_name());
                    //获取机构logo
                    String url = getString(R.string.logoUrl) + MyApplication.getSchool().getSchool_id() + ".png";
                    new ImageCacheProxy().imageLoader(mCrest, url,
                            BitmapFactory.decodeResource(LoginAct.this.getResources(), R.drawable.new_logo), url, LoginAct.this);

                    schoolListDialog.dismiss();

                    //加载机构api
                    get_api_url("0");
                });
                break;
            case R.id.user_feedback://意见反馈
                // When MyApplication already holds a user, that user's student name, student id
                // and mobile are passed to the feedback screen. Otherwise those three extras are
                // empty strings, and only the school name is filled.
                if (MyApplication.peekUser() != null) {
                    Intent sintent2 = new Intent(LoginAct.this, UserFeedbackAct.class);
                    sintent2.putExtra("schoolnamea", MyApplication.getSchool().getSchool_name());
                    sintent2.putExtra("username", myApplication.getLoginUser().getStudent_name());
                    sintent2.putExtra("userid", myApplication.getLoginUser().getStudent_id());
                    sintent2.putExtra("mobile", myApplication.getLoginUser().getMobile_number());
                    startActivity(sintent2);
                } else {
                    Intent sintent2 = new Intent(LoginAct.this, UserFeedbackAct.class);
                    sintent2.putExtra("schoolnamea", MyApplication.getSchool().getSchool_name());
                    sintent2.putExtra("username", "");
                    sintent2.putExtra("userid", "");
                    sintent2.putExtra("mobile", "");
                    startActivity(sintent2);
                }
                break;
        }

    }


}
