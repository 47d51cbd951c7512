/*
 * Lists the logged-in student's moral-education records. onCreate sets up the RecyclerView with an
 * adapter over moralEducationList and then calls get_stu_school_dy. That method shows a loading
 * dialog, sends a signed "get_stu_school_dy" request for the student id, and in the asynchronous
 * callback appends one MoralEducation per result object before notifying the adapter. An empty
 * result, an error code, a parse exception or a network failure each dismisses the dialog and
 * shows a toast.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.MoralEducationAdapter;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.MoralEducation;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoralEducationViewAct extends BaseActivity {

    @BindView(R.id.moral_education_view_recycle)
    RecyclerView mMoralEducationViewRecycle;

    MoralEducationAdapter moralEducationAdapter;
    /**
     * Starts empty and is filled only by the request callback. get_stu_school_dy is called only
     * from onCreate, so rows are added once per screen instance.
     */
    List<MoralEducation> moralEducationList = new ArrayList<>();
    /**
     * Created on the first call and dismissed by every branch of the callback.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_moral_education_view);
        ButterKnife.bind(this);
        setTitle("德育查看");
        mMoralEducationViewRecycle.setLayoutManager(new LinearLayoutManager(MoralEducationViewAct.this));
        // The adapter gets the list before the request is sent, so the callback can fill the list
        // and just notify the adapter.
        moralEducationAdapter = new MoralEducationAdapter(moralEducationList);
        mMoralEducationViewRecycle.setAdapter(moralEducationAdapter);
        get_stu_school_dy();
    }

    private void get_stu_school_dy() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(MoralEducationViewAct.this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        JSONObject head = DataUtils.head("get_stu_school_dy");
        // The student id comes from getLoginUser, which must be set before this screen opens.
        JSONObject body = DataUtils.stringToJson("student_id", myApplication.getLoginUser().getStudent_id());
        // The signature is computed over the combined head and body; the same combination is then
        // sent again as a string together with DataUtils.getTime() and that signature.
        String s = DataUtils.setCommondSigns(DataUtils.cond(head, body));
        Call<String> call = NetStringTool.getInstance().getInterfaceUtils().getString(DataUtils.cond(head, body).toString(), DataUtils.getTime(), s);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String result = response.body();
                    JSONObject jsonObject = new JSONObject(result);
                    String code = JSONUtils.getString(jsonObject, "code");
                    // Only a code of "0" counts as success; any other code shows the server's
                    // "msg".
                    if (code.equals("0")) {
                        // Here "results" is read as a JSON array with one object per record, and
                        // each field is read by name.
                        JSONArray results = JSONUtils.getJsonArray(jsonObject, "results");
                        if (results.length() != 0) {
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject object = results.getJSONObject(i);
                                MoralEducation moralEducation = new MoralEducation();
                                moralEducation.setStudent_name(JSONUtils.getString(object, "student_name"));
                                moralEducation.setStuId(JSONUtils.getString(object, "stuId"));
                                moralEducation.setClass_name(JSONUtils.getString(object, "class_name"));
                                moralEducation.setDspName(JSONUtils.getString(object, "dspName"));
                                moralEducation.setCrtdate(JSONUtils.getString(object, "crtdate"));
                                moralEducation.setScore(JSONUtils.getString(object, "score"));
                                moralEducation.setXqxn(JSONUtils.getString(object, "xqxn"));
                                moralEducation.setMobile_number(JSONUtils.getString(object, "mobile_number"));
                                moralEducationList.add(moralEducation);
                            }
                            // One notify after the loop refreshes the whole list once, instead of
                            // once per row.
                            moralEducationAdapter.notifyDataSetChanged();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        // An empty array dismisses the dialog and shows a no-data message; the
                        // list stays empty.
                        NewArmsUtils.makeText(MoralEducationViewAct.this, "暂无数据");
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The message is read with getString, so a missing "msg" throws into the
                        // catch block.
                        NewArmsUtils.makeText(MoralEducationViewAct.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A null body, malformed JSON or a failing field read all end here, and the
                    // exception message is shown.
                    NewArmsUtils.makeText(MoralEducationViewAct.this, e.getMessage());
                }
            }

            // Transport errors, such as no connection or a timeout, arrive here; they are logged,
            // the dialog is closed and the error text is shown.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(MoralEducationViewAct.this, t.getMessage());
            }
        });
    }
}
