/*
 * Home tab that shows up to three school notices and a grid of function shortcuts. onCreateView
 * inflates the layout once and keeps it for later calls. It binds views through
 * CampusInformationFragment_ViewBinding, wires both adapters to the fragment's own lists, and then
 * calls get_notice, so every view creation fetches notices again. get_notice posts a signed
 * get_notice_family request and refills noticeList in place, using three blank notices when the
 * server has none. Tapping more_notice opens the full notice list, and onDestroyView must unbind
 * so the bound fields are cleared.
 */
package com.android.oa.pa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.oa.pa.R;
import com.android.oa.pa.activity.MoreNoticeAct;
import com.android.oa.pa.activity.MyClassAct;
import com.android.oa.pa.activity.NoticeDetailsAct;
import com.android.oa.pa.adapter.FunctionAdapter;
import com.android.oa.pa.adapter.NoticeAdapter;
import com.android.oa.pa.bean.Function;
import com.android.oa.pa.bean.Notice;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.DateUtils;
import com.android.oa.pa.utils.ImageUtil;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampusInformationFragment extends Fragment {

    // Bound by CampusInformationFragment_ViewBinding
    TextView mMoreNotice;
    RecyclerView mNoticeRecycle;
    RecyclerView mFunctionRecycle;
    private Unbinder unbinder;

    View view;
    NoticeAdapter noticeAdapter;
    /**
     * Shared with NoticeAdapter and refilled in place, so notifyDataSetChanged shows the new
     * contents.
     */
    List<Notice> noticeList = new ArrayList<>();
    List<Function> functionList = new ArrayList<>();
    FunctionAdapter functionAdapter;

    public CampusInformationFragment() {
    }

    public static CampusInformationFragment newInstance() {
        CampusInformationFragment fragment = new CampusInformationFragment();
        return fragment;
    }

    /**
     * Created on the first fetch and reused by later fetches.
     */
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept in the field, so a recreated fragment view reuses the same
            // hierarchy and is only rebound.
            view = inflater.inflate(R.layout.fragment_campus_information, container, false);
        }
        // Runs every time and pairs with unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mNoticeRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        noticeAdapter = new NoticeAdapter(noticeList);
        mNoticeRecycle.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClick((view, position) -> {
            // Blank placeholder notices have an empty notify_id, so tapping them does nothing. A
            // real notice is passed whole to NoticeDetailsAct, which requires Notice to be
            // Serializable or Parcelable for putExtra.
            if (!noticeList.get(position).getNotify_id().isEmpty()) {
                Intent intent = new Intent(getActivity(), NoticeDetailsAct.class);
                intent.putExtra("notice", noticeList.get(position));
                startActivity(intent);
            }
        });

        // Three columns; with the single entry added below, only the first cell is filled.
        mFunctionRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Cleared first so that repeated view creation does not add duplicate entries.
        functionList.clear();
        Function f = new Function();
        f.setBitmap(ImageUtil.drawableToBitamp(getActivity().getDrawable(R.drawable.wdbj)));
        f.setName("我的班级");
        functionList.add(f);
        functionAdapter = new FunctionAdapter(getActivity(), functionList);
        mFunctionRecycle.setAdapter(functionAdapter);
        functionAdapter.setOnItemClick(new FunctionAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(View view, int position) {
                // Entries are dispatched by display name, not by position; any other name only
                // shows a not-yet-available message.
                if (functionList.get(position).getName().equals("我的班级")) {
                    Intent intent = new Intent(getActivity(), MyClassAct.class);
                    startActivity(intent);
                } else {
                    NewArmsUtils.makeText(getActivity(), "功能开发中，暂未开放");
                }
            }
        });
        // Runs on every view creation, so coming back to this tab fetches notices again.
        get_notice();
        return view;
    }

    /**
     * Shows the loading dialog, sends the request and dismisses the dialog on every outcome.
     * Messages carry the server msg, the exception message or the failure message.
     */
    private void get_notice() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        JSONObject head = DataUtils.head("get_notice_family");
        // Asks for notices from a fixed start date through today, the first page (pageNow is
        // 0-based, as in MoreNoticeAct) with up to 20 per page. Only the first three are displayed.
        JSONObject stringToJson = DataUtils.stringToJson("startTime", "2010-09-01", "endTime", DateUtils.getNowDate(), "pageNow", "0", "show_number", "20");
        // The signature covers the combined head and parameters; cond is called again below to
        // build the same payload that is sent.
        String sign = DataUtils.setCommondSigns(DataUtils.cond(head, stringToJson));
        Call<String> centerString = NetStringTool.getInstance().getInterfaceUtils().getCenterString(DataUtils.cond(head, stringToJson).toString(), DataUtils.getTime(), sign);
        centerString.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body from an unsuccessful reply makes the JSONObject constructor
                    // throw, and the catch below handles it.
                    String string = response.body();
                    JSONObject jsonObject = new JSONObject(string);
                    String code = JSONUtils.getString(jsonObject, "code");
                    if (code.equals("0")) {
                        Integer record_count = jsonObject.getJSONObject("results").getInt("record_count");
                        if (record_count == 0) {
                            // Fill three empty placeholder notices
                            noticeList.clear();
                            // Keeps three rows in the list even when there are no notices; their
                            // empty notify_id also disables the item click handler.
                            for (int i = 0; i < 3; i++) {
                                Notice notice = new Notice();
                                notice.setNotify_id("");
                                notice.setSend_user_id("");
                                notice.setMsg_title("");
                                notice.setMsg("");
                                notice.setDept_name("");
                                notice.setSend_time("");
                                notice.setActive_flag("");
                                notice.setClass_id("");
                                noticeList.add(notice);
                            }
                            noticeAdapter.notifyDataSetChanged();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(getActivity(), "暂无数据!");
                        } else {
                            HashMap<String, Integer> hashMap = DataUtils.getHashMap(string);
                            int size = hashMap.size();
                            String[][] strings = DataUtils.getString(size, string);
                            noticeList.clear();
                            // Caps the list at three rows: 20 returned rows give 3 notices, and 2
                            // rows give 2.
                            for (int i = 0; i < Math.min(strings.length, 3); i++) {
                                Notice notice = new Notice();
                                notice.setNotify_id(DataUtils.getStringColumn(hashMap, strings, i, "notify_id"));
                                notice.setSend_user_id(DataUtils.getStringColumn(hashMap, strings, i, "send_user_id"));
                                notice.setMsg_title(DataUtils.getStringColumn(hashMap, strings, i, "msg_title"));
                                notice.setMsg(DataUtils.getStringColumn(hashMap, strings, i, "msg"));
                                notice.setDept_name(DataUtils.getStringColumn(hashMap, strings, i, "dept_name"));
                                notice.setSend_time(DataUtils.getStringColumn(hashMap, strings, i, "send_time"));
                                notice.setActive_flag(DataUtils.getStringColumn(hashMap, strings, i, "active_flag"));
                                notice.setClass_id(DataUtils.getStringColumn(hashMap, strings, i, "class_id"));
                                noticeList.add(notice);
                            }
                            noticeAdapter.notifyDataSetChanged();
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A non-zero code leaves noticeList as it was and shows the server's msg.
                        NewArmsUtils.makeText(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(getActivity(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the more_notice listener; a second unbind without a new bind
        // throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Has no click annotation; the debounced listener that CampusInformationFragment_ViewBinding
     * attaches to more_notice is what calls it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_notice:
                Intent intent = new Intent(getActivity(), MoreNoticeAct.class);
                startActivity(intent);
                break;

        }
    }
}
