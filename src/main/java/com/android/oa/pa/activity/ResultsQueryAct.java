/*
 * Lists the exams of the logged-in student's current year and term, and opens RecordDetailsAct for
 * the one tapped. onCreate attaches an adapter over resultsQueryList, installs the click handler,
 * then sends one request. The request callback fills that shared list row by row and notifies the
 * adapter. The click handler indexes the same list, so its positions match what the adapter shows.
 */
package com.android.oa.pa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.ResultsQueryAdapter;
import com.android.oa.pa.base.BaseActivity;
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

public class ResultsQueryAct extends BaseActivity {

    @BindView(R.id.function_recycle)
    RecyclerView mFunctionRecycle;

    ResultsQueryAdapter resultsQueryAdapter;
    /**
     * Shared with the adapter and the click handler; it is only appended to, never cleared.
     */
    List<ResultsQuery> resultsQueryList = new ArrayList<>();

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_results_query);
        ButterKnife.bind(this);
        setTitle("成绩查询");

        mFunctionRecycle.setLayoutManager(new LinearLayoutManager(this));
        resultsQueryAdapter = new ResultsQueryAdapter(resultsQueryList);
        mFunctionRecycle.setAdapter(resultsQueryAdapter);
        // The tapped ResultsQuery goes out as a serializable extra under the key "resultsQuery",
        // which RecordDetailsAct reads back in its onCreate.
        resultsQueryAdapter.setOnItemClick((view,position) -> {
            Intent intent = new Intent(this, RecordDetailsAct.class);
            intent.putExtra("resultsQuery", resultsQueryList.get(position));
            startActivity(intent);
        });
        // Runs after the adapter and the click handler are in place, so the first rows render as
        // soon as they arrive.
        get_student_ability_exam_list();
    }

    /**
     * Follows the same flow as the score request in RecordDetailsAct, but with the head
     * get_student_ability_exam_list and no exam id in cond. It lazily creates and shows the
     * dialog, builds head, cond and page, computes the sing value, then enqueues the call.
     */
    private void get_student_ability_exam_list() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        JSONObject head = DataUtils.head("get_student_ability_exam_list");

        JSONObject cond = DataUtils.stringToJson
                ("school_year", myApplication.getLoginUser().getCurrent_year(),
                        "school_term", myApplication.getLoginUser().getCurrent_team(),
                        "student_id", myApplication.getLoginUser().getStudent_id());

        JSONObject page = new JSONObject();
        try {
            // Requests page 1 with limit 200; no later page is asked for.
            page.put("limit", "200");
            page.put("pageIdx", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Computed from the same nested object that becomes the request body on the next call,
        // which rebuilds it from identical inputs.
        String sing = DataUtils.setCommondSigns(DataUtils.page(DataUtils.cond(head, cond), page));

        NetStringTool.getInstance().getInterfaceUtils().
                getString(DataUtils.page(DataUtils.cond(head, cond), page).toString(), DataUtils.getTime(), sing).enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            String body = response.body();
                            JSONObject jsonObject = new JSONObject(body);
                            String code = JSONUtils.getString(jsonObject, "code");
                            // Only code "0" leads to parsing; otherwise the server's msg is shown.
                            if (code.equals("0")) {
                                JSONObject results = jsonObject.getJSONObject("results");
                                int record_count = results.getInt("record_count");
                                // A record_count of zero means there is nothing to list, so the
                                // user gets the no-data toast instead.
                                if (record_count != 0) {
                                    HashMap<String, Integer> hashMap = DataUtils.getHashMap(body);
                                    String[][] strings = DataUtils.getString(hashMap.size(), body);
                                    // One ResultsQuery is made per row of strings, with each field
                                    // fetched by column name; hasScore is kept as the raw string.
                                    for (int i = 0; i < strings.length; i++) {
                                        ResultsQuery resultsQuery = new ResultsQuery();

                                        resultsQuery.setStu_exam_id(DataUtils.getStringColumn(hashMap, strings, i, "stu_exam_id"));
                                        resultsQuery.setStu_exam_name(DataUtils.getStringColumn(hashMap, strings, i, "stu_exam_name"));
                                        resultsQuery.setHasScore(DataUtils.getStringColumn(hashMap, strings, i, "hasScore"));
                                        resultsQuery.setExam_invigilate_id(DataUtils.getStringColumn(hashMap, strings, i, "exam_invigilate_id"));

                                        resultsQueryList.add(resultsQuery);
                                    }
                                    // The adapter observes the same list, so one notify after the
                                    // loop redraws all the new rows.
                                    resultsQueryAdapter.notifyDataSetChanged();

                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }

                                }else {
                                    if(loadingDialog.isShowing()){
                                        loadingDialog.dismiss();
                                    }
                                    NewArmsUtils.makeText(ResultsQueryAct.this,"暂无数据");
                                }
                            } else {
                                if(loadingDialog.isShowing()){
                                    loadingDialog.dismiss();
                                }
                                NewArmsUtils.makeText(ResultsQueryAct.this, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(ResultsQueryAct.this, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        t.printStackTrace();
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(ResultsQueryAct.this, t.getMessage());
                    }
                }
        );
    }
}
