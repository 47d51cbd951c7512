/*
 * Lists the students of the logged-in user's class, grouped by the first pinyin letter of the
 * name, with a letter side bar and a name search box. getStudent fetches the class, sets each
 * student's first letter, sorts the list and fills allList with the full set and studentList with
 * the rows shown. While doing so it rebuilds lettes, which maps each letter to its first row, and
 * customLetters, the ordered letters for the side bar. Each search edit rebuilds studentList,
 * lettes and customLetters from allList the same way, and a side-bar touch scrolls to the row that
 * lettes gives.
 */
package com.android.oa.pa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.StudentAdapter;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.Student;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.HanziToPinyin;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;
import com.android.oa.pa.view.OnQuickSideBarTouchListener;
import com.android.oa.pa.view.QuickSideBarTipsView;
import com.android.oa.pa.view.QuickSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyClassAct extends BaseActivity implements OnQuickSideBarTouchListener {

    @BindView(R.id.search_name)
    EditText mSearchName;
    @BindView(R.id.student_list)
    RecyclerView mStudentList;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView mQuickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView mQuickSideBarView;

    /**
     * Maps each first letter to the index of its first student in studentList; rebuilt after every
     * fetch or filter and handed to the adapter and side bar.
     */
    ArrayMap<String, Integer> lettes = new ArrayMap<>();
    /**
     * allList keeps every student from the last successful fetch; studentList is the filtered,
     * sorted subset that the adapter shows.
     */
    List<Student> allList = new ArrayList<>();
    List<Student> studentList = new ArrayList<>();
    StudentAdapter studentAdapter;
    LoadingDialog loadingDialog;

    /**
     * The distinct first letters in sorted order, one entry each, shown by the side bar.
     */
    List<String> customLetters = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_class);
        ButterKnife.bind(this);
        setTitle("我的班级");
        mStudentList.setLayoutManager(new LinearLayoutManager(this));
        studentAdapter = new StudentAdapter(studentList, lettes);
        mStudentList.setAdapter(studentAdapter);
        // The position indexes the filtered studentList, so the extra is the student actually
        // shown in that row.
        studentAdapter.setOnItemClick((itemView, position) -> {
            Intent intent = new Intent(MyClassAct.this, StudentDetailsAct.class);
            intent.putExtra("student", studentList.get(position));
            startActivity(intent);
        });
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
        mQuickSideBarView.setLetters(customLetters);
        mSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty search box restores the full list, re-sorted and re-indexed.
                if (mSearchName.getText().toString().length()==0) {
                    studentList.clear();
                    studentList.addAll(allList);
                    customLetters.clear();
                    lettes.clear();
                    // Collections.sort is stable, so students with the same letter keep their
                    // fetched order. The first index seen for a letter is recorded; for example,
                    // sorted letters A, A, B give lettes {A:0, B:2} and customLetters [A, B].
                    Collections.sort(studentList,(o1, o2) -> o1.getFirstLetter().compareTo(o2.getFirstLetter()));
                    for (int i = 0; i < studentList.size(); i++) {
                        // Each student's headIndex is set to its position in the shown list after
                        // sorting.
                        studentList.get(i).setHeadIndex(i);
                        if(!lettes.containsKey(studentList.get(i).getFirstLetter())){
                            customLetters.add(studentList.get(i).getFirstLetter());
                            lettes.put(studentList.get(i).getFirstLetter(),i);
                        }
                    }
                    studentAdapter.setLettes(lettes);
                    studentAdapter.notifyDataSetChanged();
                    mQuickSideBarView.setLetters(customLetters);
                    mQuickSideBarView.invalidate();
                } else {
                    studentList.clear();
                    String s1 = s.toString();
                    for (int i = 0; i < allList.size(); i++) {
                        // Plain substring match on the name, case-sensitive, with no pinyin
                        // matching; no match leaves the list, lettes and side bar empty.
                        if (allList.get(i).getStudent_name().contains(s1)) {
                            studentList.add(allList.get(i));
                        }
                    }
                    customLetters.clear();
                    lettes.clear();
                    // Same rebuild as the empty-search branch, applied to the filtered subset.
                    Collections.sort(studentList,(o1, o2) -> o1.getFirstLetter().compareTo(o2.getFirstLetter()));
                    for (int i = 0; i < studentList.size(); i++) {
                        studentList.get(i).setHeadIndex(i);
                        if(!lettes.containsKey(studentList.get(i).getFirstLetter())){
                            customLetters.add(studentList.get(i).getFirstLetter());
                            lettes.put(studentList.get(i).getFirstLetter(),i);
                        }
                    }
                    studentAdapter.setLettes(lettes);
                    studentAdapter.notifyDataSetChanged();
                    mQuickSideBarView.setLetters(customLetters);
                    mQuickSideBarView.invalidate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchName.setOnKeyListener(onKeyListener);
        getStudent();

    }
    // Enter key hides the soft keyboard
    private View.OnKeyListener onKeyListener= (v, keyCode, event) -> {
        // 66 is KeyEvent.KEYCODE_ENTER. Returning true consumes Enter so the EditText does not act
        // on it; other keys return false and reach the field as usual.
        if (keyCode ==66){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow (v.getApplicationWindowToken(),0);
            }
            return true;
        }
        return  false;
    };

    /**
     * Requests the students for the login user's current year, term and class as a single page:
     * pageIdx 1 with a limit of 100.
     */
    private void getStudent() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        JSONObject head = DataUtils.head("getData","student");
        JSONObject cond = DataUtils.stringToJson("school_year", myApplication.getLoginUser().getCurrent_year()
                , "school_term", myApplication.getLoginUser().getCurrent_team()
                , "class_id", myApplication.getLoginUser().getClass_id()
        );
        JSONObject page = new JSONObject();
        try {
            page.put("limit", "100");
            page.put("pageIdx", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature covers the same head, cond and page JSON that is sent as the body.
        String signs = DataUtils.setCommondSigns(DataUtils.page(DataUtils.cond(head, cond),page));
        Call<String> call = NetStringTool.getInstance().getInterfaceUtils().getString(DataUtils.page(DataUtils.cond(head, cond),page).toString(), DataUtils.getTime(), signs);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String l = response.body();
                    JSONObject jsonObject = new JSONObject(l);
                    if (JSONUtils.getString(jsonObject, "code").equals("0")) {
                        JSONObject results = jsonObject.getJSONObject("results");
                        if (results.getInt("record_count") != 0) {
                            // The lists are cleared only after a successful, non-empty reply, so
                            // an error or empty result keeps the students shown before.
                            allList.clear();
                            studentList.clear();
                            HashMap<String, Integer> map = DataUtils.getHashMap(l);
                            String[][] strings = DataUtils.getString(map.size(), l);
                            for (int i = 0; i < strings.length; i++) {
                                Student student = new Student();
                                student.setStudent_id(DataUtils.getStringColumn(map, strings, i, "student_id"));
                                student.setStudent_name(DataUtils.getStringColumn(map, strings, i, "student_name"));
                                student.setSex(DataUtils.getStringColumn(map, strings, i, "sex"));
                                student.setSeat_no(DataUtils.getStringColumn(map, strings, i, "seat_no"));
                                allList.add(student);
                            }
                            for (int i = 0; i < allList.size(); i++) {
                                // Uppercased first letter of the pinyin of the name's first
                                // character. An empty or blank name is grouped under "#".
                                String name = allList.get(i).getStudent_name().trim();
                                String letter = name.isEmpty() ? "#" : ((HanziToPinyin.Token) HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0)).target.substring(0, 1).toUpperCase().toUpperCase();
                                allList.get(i).setFirstLetter(letter);
                            }
                            customLetters.clear();
                            lettes.clear();
                            // Sorts allList and indexes it, then copies it into studentList, so at
                            // this point the indices in lettes match both lists.
                            Collections.sort(allList,(o1, o2) -> o1.getFirstLetter().compareTo(o2.getFirstLetter()));
                            for (int i = 0; i < allList.size(); i++) {
                                allList.get(i).setHeadIndex(i);
                                if(!lettes.containsKey(allList.get(i).getFirstLetter())){
                                    customLetters.add(allList.get(i).getFirstLetter());
                                    lettes.put(allList.get(i).getFirstLetter(),i);
                                }
                            }
                            studentList.addAll(allList);
                            studentAdapter.setLettes(lettes);
                            studentAdapter.notifyDataSetChanged();
                            mQuickSideBarView.setLetters(customLetters);
                            mQuickSideBarView.invalidate();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Even on success the server's msg is shown as a toast.
                            NewArmsUtils.makeText(MyClassAct.this, jsonObject.getString("msg"));
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(MyClassAct.this, "暂无数据!");
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(MyClassAct.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(MyClassAct.this, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(MyClassAct.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list and the side bar each time the activity comes back to the front, for
        // example after StudentDetailsAct.
        studentAdapter.notifyDataSetChanged();
        mQuickSideBarView.invalidate();
    }

    /**
     * Moves the tips bubble to the touched letter and scrolls only if that letter exists in the
     * current shown list. For example, with lettes {A:0, B:2}, touching B scrolls to row 2, while
     * a letter filtered out by the search does nothing.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter,position,y);
        if(lettes.containsKey(letter)){
            //定位的切换
            mStudentList.scrollToPosition(lettes.get(letter));
        }


    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tips bubble is visible only while the side bar is being touched.
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

}
