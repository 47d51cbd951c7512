/*
 * Full-screen dialog that lets a user look up the schools tied to an account and pick one. The
 * caller supplies the account and a school list, which is shown in a RecyclerView. Pressing search
 * on the keyboard sends a signed get_school_list request for the typed account and replaces the
 * list contents with the returned schools whose user_type_id is "3". Tapping a row makes it the
 * single selection. The sure button hands the account and the selected school to OnSureListener,
 * and the back button dismisses the dialog and then calls OnBackListener.
 */
package com.android.oa.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.SchoolListAdapter;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.http.NetStringToolCenter;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolListDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView back, sure;
    EditText search_edit;
    RecyclerView school_recycle;
    SchoolListAdapter mAdapter;
    /**
     * Same list object the caller passed in; getData clears and refills it in place, so the
     * caller's list changes too.
     */
    List<School> schoolList;
    /**
     * Created on the first search and reused by later searches.
     */
    LoadingDialog loadingDialog;
    /**
     * Account handed to OnSureListener; it starts as the constructor argument and changes only
     * when a non-empty search is submitted, not on every edit of the text box.
     */
    String search_account;

    /**
     * Stores the arguments only; views are looked up in onCreate, which runs when the dialog is
     * first shown.
     */
    public SchoolListDialog(Context context, String account, List<School> list) {
        super(context, R.style.ShareDialog);
        this.context = context;
        search_account = account;
        schoolList = list;
    }

    private OnBackListener onBackListener;

    /**
     * Registers the back callback; a later call replaces the earlier listener, and null disables
     * it.
     */
    public void OnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onClick();
    }

    private OnSureListener onSureListener;

    public void OnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnSureListener {
        /**
         * Receives the account held when sure is clicked and the selected row's School.
         */
        void onClick(String account, School school);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_school_list);
        // On Lollipop and later the layout extends under a transparent status bar; older versions
        // fall back to a translucent status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        search_edit = findViewById(R.id.search_edit);
        // Pre-fills the box with the caller's account, so it can be resubmitted or edited.
        search_edit.setText(search_account);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInput();
                    // An empty box shows a prompt and leaves the previous account and list
                    // untouched.
                    if (search_edit.getText().toString().isEmpty()) {
                        NewArmsUtils.makeText(context, "请输入手机号码");
                    } else {
                        search_account = search_edit.getText().toString();
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        school_recycle = findViewById(R.id.school_recycle);
        school_recycle.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SchoolListAdapter(schoolList);
        school_recycle.setAdapter(mAdapter);
        // Keeps exactly one row selected: tapping row 2 of 4 sets row 2 true and rows 0, 1 and 3
        // false, then redraws every row.
        mAdapter.setOnItemClick(new SchoolListAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(View view, int position) {
                for (int i = 0; i < schoolList.size(); i++) {
                    if (i == position) {
                        schoolList.get(i).setSelect(true);
                    } else {
                        schoolList.get(i).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the loading dialog, sends the request for the text box contents and, on every outcome,
     * dismisses the dialog. Messages carry the server msg, the exception message or the failure
     * message.
     */
    private void getData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Old results are cleared and drawn empty before the reply arrives, so a failed or empty
        // search leaves an empty list rather than the previous schools.
        schoolList.clear();
        mAdapter.notifyDataSetChanged();
        JSONObject head = DataUtils.head("get_school_list");
        JSONObject stringToJson = DataUtils.stringToJson("USERNAME", search_edit.getText().toString());
        // The signature covers the combined head and parameters; cond is called again below to
        // build the same payload that is sent.
        String sign = DataUtils.setCommondSigns(DataUtils.cond(head, stringToJson));
        Call<String> centerString = NetStringToolCenter.getInstance().getInterfaceUtils().getCenterString(DataUtils.cond(head, stringToJson).toString(), DataUtils.getTime(), sign);
        centerString.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, which Retrofit returns for unsuccessful replies, makes the
                    // JSONObject constructor throw, and the catch below handles it.
                    String string = response.body();
                    JSONObject jsonObject = new JSONObject(string);
                    String code = JSONUtils.getString(jsonObject, "code");
                    if (code.equals("0")) {
                        // A record_count of 0 shows the server's msg; the list stays empty from
                        // the earlier clear.
                        Integer record_count = jsonObject.getJSONObject("results").getInt("record_count");
                        if (record_count == 0) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(context, jsonObject.getString("msg"));
                        } else {
                            // Rows are read as a table: the map is keyed by column name, its size
                            // is passed to getString as the column count, and getStringColumn
                            // takes row i's value for a named column.
                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(string);
                            int size = hashMap.size();
                            String[][] strings = DataUtils.getString(size, string);
                            schoolList.clear();
                            for (int i = 0; i < strings.length; i++) {
                                School school = new School();
                                school.setSchool_id(DataUtils.getStringColumn(hashMap, strings, i, "school_id"));
                                school.setSchool_name(DataUtils.getStringColumn(hashMap, strings, i, "school_name"));
                                school.setUser_type_id(DataUtils.getStringColumn(hashMap, strings, i, "user_type_id"));
                                school.setSchool_type(DataUtils.getStringColumn(hashMap, strings, i, "school_type"));
                                school.setLogo(DataUtils.getStringColumn(hashMap, strings, i, "logo"));
                                school.setWelcom_logo(DataUtils.getStringColumn(hashMap, strings, i, "welcom_logo"));
                                school.setAbout_logo(DataUtils.getStringColumn(hashMap, strings, i, "about_logo"));
                                school.setCopy_right(DataUtils.getStringColumn(hashMap, strings, i, "copy_right"));
                                school.setAbout_content(DataUtils.getStringColumn(hashMap, strings, i, "about_content"));
                                // Only rows whose user_type_id is "3" are kept; for example, 5
                                // rows with 2 of type "3" give a list of 2.
                                if (school.getUser_type_id().equals("3")) {
                                    schoolList.add(school);
                                }
                            }
                            // If filtering removed every row, a fixed no-schools message is shown
                            // instead of the server's msg.
                            if (schoolList.size() == 0) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                NewArmsUtils.makeText(context, "当前用户暂无学校数据");
                            } else {
                                mAdapter.notifyDataSetChanged();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NewArmsUtils.makeText(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(context, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(context, t.getMessage());
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The sure branch does not dismiss the dialog; closing it is left to the listener.
        if (v == sure) {
            School s = null;
            // Scans every row; if several were flagged selected, the last one wins.
            for (int i = 0; i < schoolList.size(); i++) {
                if (schoolList.get(i).isSelect()) {
                    s = schoolList.get(i);
                }
            }
            // Happens when no row has been tapped and none arrived selected in the caller's list.
            if (s == null) {
                NewArmsUtils.makeText(context, "暂未选择学校!");
            } else {
                if (onSureListener != null) {
                    onSureListener.onClick(search_account, s);
                }
            }
        } else if (v == back) {
            // Dismisses before notifying, so the listener runs with the dialog already closed.
            dismiss();
            if (onBackListener != null) {
                onBackListener.onClick();
            }
        }
    }
}
