/*
 * Shows the per-course scores of one exam chosen on the previous screen. onCreate reads the
 * ResultsQuery passed under the extra key "resultsQuery", attaches an adapter over
 * recordDetailsList, then sends a single request. The request callback turns each returned row
 * into a RecordDetails, appends it to that shared list and notifies the adapter. Every outcome
 * path closes the loading dialog.
 */
package com.android.oa.pa.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.RecordDetailsAdapter;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.RecordDetails;
import com.android.oa.pa.bean.ResultsQuery;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordDetailsAct extends BaseActivity {

    @BindView(R.id.record_details_recycle)
    RecyclerView mRecordDetailsRecycle;

    LoadingDialog loadingDialog;

    /**
     * The adapter is given this same list, so rows appended here show up after
     * notifyDataSetChanged; nothing clears it.
     */
    List<RecordDetails> recordDetailsList = new ArrayList<>();

    RecordDetailsAdapter recordDetailsAdapter;

    /**
     * Exam picked on ResultsQueryAct; its stu_exam_id narrows the score request. It stays null if
     * the activity is started without that extra, and building the request would then fail.
     */
    ResultsQuery resultsQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_details);
        ButterKnife.bind(this);
        setTitle("成绩查询");

        resultsQuery = (ResultsQuery) getIntent().getSerializableExtra("resultsQuery");

        mRecordDetailsRecycle.setLayoutManager(new LinearLayoutManager(this));
        recordDetailsAdapter = new RecordDetailsAdapter(recordDetailsList);
        mRecordDetailsRecycle.setAdapter(recordDetailsAdapter);

        get_student_ability_score();
    }

    /**
     * Builds the request from a head naming get_student_ability_score, a cond with the current
     * year, term, student id and exam id, and a page block, then sends it asynchronously. The
     * dialog is created lazily and shown only if it is not already visible, so repeated calls
     * reuse one dialog.
     */
    private void get_student_ability_score() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        JSONObject head = DataUtils.head("get_student_ability_score");

        JSONObject cond = DataUtils.stringToJson
                ("school_year", myApplication.getLoginUser().getCurrent_year(),
                        "stu_exam_id", resultsQuery.getStu_exam_id(),
                        "school_term", myApplication.getLoginUser().getCurrent_team(),
                        "student_id", myApplication.getLoginUser().getStudent_id());

        JSONObject page = new JSONObject();
        try {
            // Asks for page 1 with a limit of 200 rows; no later page is requested.
            page.put("limit", "200");
            page.put("pageIdx", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sing value is computed from the same nested head/cond/page object that is sent as
        // the request body, which the next call builds a second time from the same inputs.
        String sing = DataUtils.setCommondSigns(DataUtils.page(DataUtils.cond(head, cond), page));

        NetStringTool.getInstance().getInterfaceUtils().
                getString(DataUtils.page(DataUtils.cond(head, cond), page).toString(), DataUtils.getTime(), sing).enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit on Android delivers this callback on the main thread, which is
                        // why the list and adapter are touched directly here.
                        try {
                            String body = response.body();
                            JSONObject jsonObject = new JSONObject(body);
                            String code = JSONUtils.getString(jsonObject, "code");
                            // A code of "0" is the only success path; any other code shows the
                            // server's msg text.
                            if (code.equals("0")) {
                                JSONObject results = jsonObject.getJSONObject("results");
                                int record_count = results.getInt("record_count");
                                // A zero record_count skips parsing and tells the user there is no
                                // data.
                                if (record_count != 0) {
                                    // Each of the strings.length rows becomes one RecordDetails,
                                    // whose fields are read by column name through getStringColumn
                                    // with the hashMap.
                                    HashMap<String, Integer> hashMap = DataUtils.getHashMap(body);
                                    String[][] strings = DataUtils.getString(hashMap.size(), body);
                                    for (int i = 0; i < strings.length; i++) {
                                        RecordDetails recordDetails = new RecordDetails();

                                        recordDetails.setCourse_name(DataUtils.getStringColumn(hashMap, strings, i, "course_name"));
                                        recordDetails.setStu_exam_id(DataUtils.getStringColumn(hashMap, strings, i, "stu_exam_id"));
                                        recordDetails.setCourse_id(DataUtils.getStringColumn(hashMap, strings, i, "course_id"));
                                        recordDetails.setScore(DataUtils.getStringColumn(hashMap, strings, i, "score"));
                                        recordDetails.setPosition_percent(DataUtils.getStringColumn(hashMap, strings, i, "position_percent"));
                                        recordDetails.setAverage(DataUtils.getStringColumn(hashMap, strings, i, "average"));
                                        recordDetails.setGrade_student_id(DataUtils.getStringColumn(hashMap, strings, i, "grade_student_id"));

                                        recordDetailsList.add(recordDetails);
                                    }
                                    recordDetailsAdapter.notifyDataSetChanged();

                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                }else {
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                    NewArmsUtils.makeText(RecordDetailsAct.this,"暂无数据");
                                }
                            } else {
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                NewArmsUtils.makeText(RecordDetailsAct.this, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(RecordDetailsAct.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        t.printStackTrace();
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(RecordDetailsAct.this, t.getMessage());
                    }
                }
        );
    }
}
