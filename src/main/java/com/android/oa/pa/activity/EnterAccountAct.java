/*
 * Lets the user type a phone number, looks up the schools registered to it, and moves on to login.
 * A tap on the search button reaches onClick, which rejects an empty field and otherwise calls
 * getData. getData shows a loading dialog, sends a signed "get_school_list" request, and in the
 * asynchronous callback turns the returned rows into School objects. Only rows whose user type id
 * is "3" are kept; if any remain, LoginAct is opened with the account, the list and a tag of "1",
 * and this screen closes. Every outcome, success or failure, dismisses the dialog.
 */
package com.android.oa.pa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringToolCenter;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterAccountAct extends BaseActivity {


    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.search_btn)
    TextView search_btn;

    /**
     * Created on the first search and reused by later ones; the network callbacks in getData are
     * the only place it is dismissed.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_account);
        ButterKnife.bind(this);
        setTitle("匹配学校");
        // INVISIBLE hides the inherited back view but keeps its layout space, so the title bar
        // does not shift while this screen shows no back arrow.
        back.setVisibility(View.INVISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // A blank field stops here with a prompt for the phone number, so no request is
                // ever sent for an empty account.
                if (account.getText().toString().isEmpty()) {
                    NewArmsUtils.makeText(EnterAccountAct.this, "请输入手机号");
                    return;
                }
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 查询该账号名下学校
     */
    private void getData() {

        // The dialog is shown only when it is not already showing, so a second tap while a request
        // is pending does not stack another dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(EnterAccountAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The same head and body are combined twice: once to compute the signature, once to send
        // as the JSON string together with DataUtils.getTime() and that signature. The body
        // carries the typed text under "USERNAME".
        JSONObject head = DataUtils.head("get_school_list");//方法名
        JSONObject body = DataUtils.stringToJson("USERNAME", account.getText().toString());//根据手机号查询学校列表
        String sign = DataUtils.setCommondSigns(DataUtils.cond(head, body));
        Call<String> call = NetStringToolCenter.getInstance().getInterfaceUtils().getCenterString(DataUtils.cond(head, body).toString(), DataUtils.getTime(), sign);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A parse failure here, or a failing read of any field below, lands in the
                    // catch block, which dismisses the dialog and toasts the exception message.
                    String result = response.body();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = JSONUtils.getString(jsonObject, "code");
                    // Only a code of "0" counts as success; any other code shows the server's
                    // "msg" text instead.
                    if (code.equals("0")) {
                        // A record_count of 0 under "results" skips row parsing and shows the
                        // no-school-data message.
                        int records = jsonObject.getJSONObject("results").getInt("record_count");
                        if (records != 0) {
                            // The map's size is passed as the column count, so DataUtils.getString
                            // can split the result into rows; getStringColumn then uses the map to
                            // read a named column from row i.
                            HashMap<String, Integer> mHashMap = DataUtils.getHashMap(result);//获取字段
                            String[][] content = DataUtils.getString(mHashMap.size(), result);
                            List<School> schoolList = new ArrayList<>();
                            for (int i = 0; i < content.length; i++) {
                                School school1 = new School();
                                school1.setSchool_id(DataUtils.getStringColumn(mHashMap, content, i, "school_id"));
                                school1.setSchool_name(DataUtils.getStringColumn(mHashMap, content, i, "school_name"));
                                school1.setUser_type_id(DataUtils.getStringColumn(mHashMap, content, i, "user_type_id"));
                                school1.setSchool_type(DataUtils.getStringColumn(mHashMap, content, i, "school_type"));
                                school1.setLogo(DataUtils.getStringColumn(mHashMap, content, i, "logo"));
                                school1.setWelcom_logo(DataUtils.getStringColumn(mHashMap, content, i, "welcom_logo"));
                                school1.setAbout_logo(DataUtils.getStringColumn(mHashMap, content, i, "about_logo"));
                                school1.setCopy_right(DataUtils.getStringColumn(mHashMap, content, i, "copy_right"));
                                school1.setAbout_content(DataUtils.getStringColumn(mHashMap, content, i, "about_content"));
                                // Rows of any other user type are dropped. For example, three rows
                                // with type ids "3", "1" and "3" give a list of two schools.
                                if (school1.getUser_type_id().equals("3")) {
                                    schoolList.add(school1);
                                }

                            }
                            // If filtering removed every row, the user gets the same message as
                            // for an empty result and stays on this screen.
                            if (schoolList.size() == 0) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                NewArmsUtils.makeText(EnterAccountAct.this, "当前用户暂无学校数据");
                                return;
                            }

                            Intent intent = new Intent(EnterAccountAct.this, LoginAct.class);
                            intent.putExtra("account", account.getText().toString());
                            // The list is sent as a Serializable extra next to the typed account
                            // and a "TAG" of "1", which LoginAct reads back.
                            intent.putExtra("school", (Serializable) schoolList);
                            intent.putExtra("TAG", "1");
                            startActivity(intent);
                            // finish() removes this screen, so pressing back in LoginAct does not
                            // return here.
                            finish();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(EnterAccountAct.this, "当前用户暂无学校数据");
                            return;
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A non-zero code shows the server-supplied message; it is read with
                        // getString, so a missing "msg" throws into the catch block below.
                        NewArmsUtils.makeText(EnterAccountAct.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(EnterAccountAct.this, e.getMessage());
                }
            }

            // Transport-level failures, such as no connection or a timeout, arrive here rather
            // than in onResponse.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(EnterAccountAct.this, t.getMessage());
            }
        });
    }

}
