/*
 * Lets a logged-in user change their password. ButterKnife fills the three password fields and the
 * submit view, onClick checks the input, and account_password_update sends a signed
 * account_password_update request built from the login user's account id. One LoadingDialog is
 * created lazily and shown while the call runs. Every callback path dismisses it before showing
 * the reply's msg or the error text.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.NewArmsUtils;
import com.android.oa.pa.utils.PWDUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordAct extends BaseActivity {


    EditText mOldPwd;
    EditText mNewPwd;
    EditText mRepeatPwd;
    TextView mSubmit;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_pwd);

        // Runs ChangePasswordAct_ViewBinding, which assigns the view fields and wires the submit
        // click; the fields stay null until this line, so nothing may touch them before it.
        ButterKnife.bind(this);


        setTitle("修改密码");
    }

    /**
     * Only the submit id is handled. Checks stop at the first failure, in this order: old empty,
     * new empty, repeat empty, then new and repeat unequal. Text is not trimmed, so a single space
     * counts as filled.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (mOldPwd.getText().toString().isEmpty()) {
                    NewArmsUtils.makeText(ChangePasswordAct.this, "请输入旧密码");
                } else if (mNewPwd.getText().toString().isEmpty()) {
                    NewArmsUtils.makeText(ChangePasswordAct.this, "请输入新密码");
                } else if (mRepeatPwd.getText().toString().isEmpty()) {
                    NewArmsUtils.makeText(ChangePasswordAct.this, "请再次输入新密码");
                } else if (!mNewPwd.getText().toString().equals(mRepeatPwd.getText().toString())) {
                    NewArmsUtils.makeText(ChangePasswordAct.this, "新密码不一致");
                } else {
                    account_password_update();
                }
                break;
        }
    }

    private void account_password_update() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        //请求数据转化成JsonObject
        JSONObject headJson = DataUtils.head("account_password_update");
        // Old and new passwords each pass through PWDUtils.saltPlease; the repeat field only
        // serves the equality check in onClick and is never sent.
        JSONObject condJson = DataUtils.stringToJson("account_id", myApplication.getLoginUser().getAccount_id(), "password", PWDUtils.saltPlease(mOldPwd.getText().toString()), "set_password", PWDUtils.saltPlease(mNewPwd.getText().toString()));
        JSONObject pageJson = new JSONObject();
        try {
            pageJson.put("limit", "100");
            pageJson.put("pageIdx", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }


        //生成请求签名
        String sign = DataUtils.setCommondSigns(DataUtils.page(DataUtils.cond(headJson, condJson), pageJson));


        // The body is rebuilt with the same nested DataUtils calls used for sign; changing one
        // without the other makes the body and its signature differ.
        NetStringTool.getInstance().getInterfaceUtils().getString(DataUtils.page(DataUtils.cond(headJson, condJson), pageJson).toString(), DataUtils.getTime(), sign).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String s = response.body();


                    JSONObject jsonObject = new JSONObject(s);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The reply's msg is shown whatever it says, because no code field is checked.
                    // A missing msg key or an unparsable body throws into the catch below.
                    NewArmsUtils.makeText(ChangePasswordAct.this, jsonObject.getString("msg"));

                } catch (Exception e) {
                    e.printStackTrace();

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    NewArmsUtils.makeText(ChangePasswordAct.this, e.getMessage());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failure: the dialog is closed first so the screen is not
                // left blocked.
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                NewArmsUtils.makeText(ChangePasswordAct.this, t.getMessage());

            }
        });
    }

}
