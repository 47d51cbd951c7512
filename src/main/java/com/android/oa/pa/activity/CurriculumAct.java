/*
 * Shows the logged-in student's weekly timetable as a list of period rows. onCreate binds the
 * views, hands the shared mList to CurriculumSpecialAdapter, highlights today's weekday header and
 * starts get_courses_schedule. The reply handler fills mList in place. It adds one map per period
 * from ctime.Data, stores each Course in the row for its class section under its week_day key,
 * removes empty periods, inserts a lunch-break row, and then notifies the adapter. Every exit from
 * the handler dismisses the LoadingDialog.
 */
package com.android.oa.pa.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.CurriculumSpecialAdapter;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.Course;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.DateUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurriculumAct extends BaseActivity {


    TextView mZhou1;
    TextView mZhou2;
    TextView mZhou3;
    TextView mZhou4;
    TextView mZhou5;
    TextView mZhou6;
    TextView mZhou7;

    RecyclerView mCurriculumRecycle;
    /**
     * Shared with the adapter by reference. Each entry is one period row holding cs, bt, et and
     * name strings, plus Course values keyed by week day.
     */
    List<HashMap<String, Object>> mList = new ArrayList<>();
    CurriculumSpecialAdapter curriculumAdapter;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_curriculum);

        ButterKnife.bind(this);

        setTitle("课程表");
        mCurriculumRecycle.setLayoutManager(new LinearLayoutManager(this));
        curriculumAdapter = new CurriculumSpecialAdapter(mList);
        mCurriculumRecycle.setAdapter(curriculumAdapter);
        setWeekDayColor();

        get_courses_schedule();

    }


    /**
     * Only 周一 to 周六 are matched. Any other value from DateUtils.getNowWeekDay, including 周日,
     * highlights the seventh header.
     */
    private void setWeekDayColor() {
        String weekDay = DateUtils.getNowWeekDay();

        switch (weekDay) {
            case "周一":
                mZhou1.setTextColor(Color.parseColor("#2DA003"));
                break;
            case "周二":
                mZhou2.setTextColor(Color.parseColor("#2DA003"));
                break;
            case "周三":
                mZhou3.setTextColor(Color.parseColor("#2DA003"));
                break;
            case "周四":
                mZhou4.setTextColor(Color.parseColor("#2DA003"));
                break;
            case "周五":
                mZhou5.setTextColor(Color.parseColor("#2DA003"));
                break;
            case "周六":
                mZhou6.setTextColor(Color.parseColor("#2DA003"));
                break;
            default:
                mZhou7.setTextColor(Color.parseColor("#2DA003"));
                break;
        }


    }

    private void get_courses_schedule() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        //请求数据转化成JsonObject
        JSONObject headJson = DataUtils.head("get_student_courses_schedule");
        JSONObject condJson = DataUtils.stringToJson("school_year", myApplication.getLoginUser().getCurrent_year(), "school_term", myApplication.getLoginUser().getCurrent_team(), "student_id", myApplication.getLoginUser().getStudent_id());
        JSONObject pageJson = new JSONObject();
        try {
            // A single page of up to 200 rows is requested; pageIdx stays 1 and no further page is
            // fetched.
            pageJson.put("limit", "200");
            pageJson.put("pageIdx", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //生成请求签名
        String sign = DataUtils.setCommondSigns(DataUtils.page(DataUtils.cond(headJson, condJson), pageJson));


        // The body is rebuilt with the same DataUtils calls used for sign, so the two stay
        // consistent only while those calls match.
        NetStringTool.getInstance().getInterfaceUtils().getString(DataUtils.page(DataUtils.cond(headJson, condJson), pageJson).toString(), DataUtils.getTime(), sign).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String s = response.body();


                    JSONObject jsonObject = new JSONObject(s);


                    if (JSONUtils.getString(jsonObject, "code").equals("0")) {

                        JSONObject jsonObjectResults = JSONUtils.getJsonObject(jsonObject, "results");
                        int record_count = JSONUtils.getInt(jsonObjectResults, "record_count");

                        if (record_count != 0) {
                            // ctime is read from the top level of the reply, beside results rather
                            // than inside it.
                            JSONObject jsonObjectCtime = JSONUtils.getJsonObject(jsonObject, "ctime");

                            JSONArray list1 = JSONUtils.getJsonArray(jsonObjectCtime, "Data");
                            if (list1.length() > 0) {
                                for (int i = 0; i < list1.length(); i++) {
                                    // Each Data element must itself be an array. Its positions 0
                                    // to 3 become cs, bt, et and name, and optString gives an
                                    // empty string for a missing position.
                                    JSONArray jsonArray2 = (JSONArray) list1.opt(i);

                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("cs", jsonArray2.optString(0));
                                    map.put("bt", jsonArray2.optString(1));
                                    map.put("et", jsonArray2.optString(2));
                                    map.put("name", jsonArray2.optString(3));

                                    // Only periods with cs above zero are kept. An empty or
                                    // non-numeric cs throws NumberFormatException, which sends the
                                    // whole reply into the catch. Example: cs values 0, 1, 2 keep
                                    // two rows, at positions 0 and 1.
                                    if (Integer.parseInt((String) map.get("cs")) > 0) {
                                        mList.add(map);
                                    }

                                }
                            }


                            // The raw reply goes to DataUtils again to produce hashMap and the
                            // two-dimensional strArray sized from it. Each outer entry of strArray
                            // becomes one Course, read field by field by column name.
                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(s);
                            String[][] strArray = DataUtils.getString(hashMap.size(), s);
                            if (strArray.length != 0) {
                                for (int i = 0; i < strArray.length; i++) {
                                    Course course = new Course();
                                    course.setClass_name(DataUtils.getStringColumn(hashMap, strArray, i, "class_name"));
                                    course.setTeacher_name(DataUtils.getStringColumn(hashMap, strArray, i, "teacher_name"));
                                    course.setWeek_day(DataUtils.getStringColumn(hashMap, strArray, i, "week_day"));
                                    course.setHalf_day(DataUtils.getStringColumn(hashMap, strArray, i, "half_day"));
                                    course.setClass_section(DataUtils.getStringColumn(hashMap, strArray, i, "class_section"));
                                    course.setUser_id(DataUtils.getStringColumn(hashMap, strArray, i, "user_id"));
                                    course.setCourse_name(DataUtils.getStringColumn(hashMap, strArray, i, "course_name"));
                                    course.setCourse_id(DataUtils.getStringColumn(hashMap, strArray, i, "course_id"));
                                    course.setClass_id(DataUtils.getStringColumn(hashMap, strArray, i, "class_id"));
                                    course.setGrade_no(DataUtils.getStringColumn(hashMap, strArray, i, "grade_no"));
                                    course.setMobile_number(DataUtils.getStringColumn(hashMap, strArray, i, "mobile_number"));
                                    course.setBegin_time(DataUtils.getStringColumn(hashMap, strArray, i, "begin_time"));
                                    course.setEnd_time(DataUtils.getStringColumn(hashMap, strArray, i, "end_time"));
                                    course.setName(DataUtils.getStringColumn(hashMap, strArray, i, "name"));
                                    course.setGrade_id(DataUtils.getStringColumn(hashMap, strArray, i, "grade_id"));
                                    course.setPlace_name(DataUtils.getStringColumn(hashMap, strArray, i, "place_name"));

                                    // The section is used as a position in mList, not matched
                                    // against cs: section 2 goes to index 1, the second kept
                                    // period. This needs the kept periods in section order from 1,
                                    // and a section past the list size throws into the catch. A
                                    // second course with the same section and week day replaces
                                    // the first.
                                    mList.get(Integer.parseInt(course.getClass_section()) - 1).put(course.getWeek_day(), course);


                                }


                                // Runs after the courses are placed, because placement depends on
                                // positions before any removal. Periods whose begin and end are
                                // both 00:00:00, or both empty, are dropped. The i-- re-checks the
                                // element that shifted into slot i, so with [A, B, C] where A and
                                // B are empty, both are removed rather than only A.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (Objects.equals(mList.get(i).get("bt"), "00:00:00") && Objects.equals(mList.get(i).get("et"), "00:00:00")) {
                                        mList.remove(i);
                                        i--;
                                    } else if (mList.get(i).get("bt").toString().isEmpty() && mList.get(i).get("et").toString().isEmpty()) {
                                        mList.remove(i);
                                        i--;
                                    }
                                }

                                // Starts at 1, so the break is never put before the first row. A
                                // 午休时间 row is inserted before the first row whose name starts with
                                // neither 早 nor 上, and break stops after one insert. Example:
                                // names 早读, 上午1, 上午2, 下午1 put 午休时间 at index 3, before 下午1. An
                                // empty name throws into the catch.
                                for (int i = 1; i < mList.size(); i++) {
                                    if (!mList.get(i).get("name").toString().substring(0, 1).equals("早") && !mList.get(i).get("name").toString().substring(0, 1).equals("上")) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("name", "午休时间");
                                        mList.add(i, map);
                                        break;
                                    }
                                }


                                //刷新
                                curriculumAdapter.notifyDataSetChanged();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                            } else {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                NewArmsUtils.makeText(CurriculumAct.this, "暂无数据");
                            }


                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            NewArmsUtils.makeText(CurriculumAct.this, "暂无数据");
                        }


                    } else {

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        NewArmsUtils.makeText(CurriculumAct.this, jsonObject.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    NewArmsUtils.makeText(CurriculumAct.this, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                NewArmsUtils.makeText(CurriculumAct.this, t.getMessage());
            }
        });
    }
}
