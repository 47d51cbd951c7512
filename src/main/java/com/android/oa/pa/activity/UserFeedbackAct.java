/*
 * Shows the school and user names passed in by the caller, and on submit sends them with the typed
 * text as one signed user_feedback request, with a loading dialog shown until the reply arrives. A
 * reply whose code is "0" closes the screen; any other reply, an unreadable reply or a network
 * failure leaves it open and shows the message as a toast.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringToolCenter;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback form opened from LoginAct. Extras: schoolnamea, username, userid, mobile (the last
 * three are "" before login). Sends cmd user_feedback to the center endpoint.
 */
public class UserFeedbackAct extends BaseActivity {

    /**
     * Bound in onCreate; submit reads its text only at send time.
     */
    EditText mContent;
    /**
     * Created on the first submit and reused by later ones.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_feedback);
        setTitle("意见反馈");
        ((TextView) findViewById(R.id.feedback_school)).setText(getIntent().getStringExtra("schoolnamea"));
        ((TextView) findViewById(R.id.feedback_user)).setText(getIntent().getStringExtra("username"));
        mContent = (EditText) findViewById(R.id.feedback_content);
        // Each tap calls submit, and each submit starts its own request.
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Keeps show from being called again on a dialog that is still up from an earlier submit.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        JSONObject head = DataUtils.head("user_feedback");
        // The body repeats the extras shown on screen plus userid and mobile, which are "" before
        // login; the content is sent as typed, so empty text goes out as an empty string.
        JSONObject body = DataUtils.stringToJson("school_name", getIntent().getStringExtra("schoolnamea"),
                "user_name", getIntent().getStringExtra("username"),
                "user_id", getIntent().getStringExtra("userid"),
                "mobile", getIntent().getStringExtra("mobile"),
                "content", mContent.getText().toString());
        // The sign covers the combined head and body; the next line rebuilds the same combination
        // for the payload, so the sign matches what is sent only while both are built from these
        // same two objects.
        String sign = DataUtils.setCommondSigns(DataUtils.cond(head, body));
        Call<String> call = NetStringToolCenter.getInstance().getInterfaceUtils().getCenterString(DataUtils.cond(head, body).toString(), DataUtils.getTime(), sign);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismiss only if the dialog is still shown, since Back can close it while the
                // request runs.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so this
                    // constructor throws and the catch below shows the error instead.
                    JSONObject jsonObject = new JSONObject(response.body());
                    NewArmsUtils.makeText(UserFeedbackAct.this, JSONUtils.getString(jsonObject, "msg"));
                    // Only a code of "0" counts as success and closes the screen; any other code
                    // keeps the form so the user can retry.
                    if (JSONUtils.getString(jsonObject, "code").equals("0")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception's own message becomes the toast text.
                    NewArmsUtils.makeText(UserFeedbackAct.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers network and conversion failures: the dialog is closed and the screen
                // stays open.
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(UserFeedbackAct.this, t.getMessage());
            }
        });
    }
}
