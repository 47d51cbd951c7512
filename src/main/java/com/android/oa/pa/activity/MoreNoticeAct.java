/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more on
 * scroll. onCreate wires the adapter and listeners and then calls get_notice for page 0.
 * get_notice sends a signed request for the current page of 20 rows and appends the parsed Notice
 * rows to noticeList. The shared fields page and refreshCount control which page is asked for and
 * whether a late response still applies. rollBackPage undoes a page step whose request failed.
 */
package com.android.oa.pa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.oa.pa.R;
import com.android.oa.pa.adapter.NoticeAdapter;
import com.android.oa.pa.base.BaseActivity;
import com.android.oa.pa.bean.Notice;
import com.android.oa.pa.dialog.LoadingDialog;
import com.android.oa.pa.http.NetStringTool;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.DateUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;
import com.android.oa.pa.view.onLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreNoticeAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.notice_recycle)
    RecyclerView mNoticeRecycle;

    /**
     * Passed to the adapter at creation; every later change is made in place and followed by
     * notifyDataSetChanged.
     */
    List<Notice> noticeList = new ArrayList<>();
    NoticeAdapter noticeAdapter;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_notice);
        ButterKnife.bind(this);
        setTitle("公告通知");
        mNoticeRecycle.setLayoutManager(new LinearLayoutManager(this));
        noticeAdapter = new NoticeAdapter(noticeList);
        mNoticeRecycle.setAdapter(noticeAdapter);
        // Opens NoticeDetailsAct with the tapped row's Notice as the "notice" extra, which that
        // activity reads back with getSerializableExtra.
        noticeAdapter.setOnItemClick((itemView, position) -> {
            Intent intent = new Intent(MoreNoticeAct.this, NoticeDetailsAct.class);
            intent.putExtra("notice", noticeList.get(position));
            startActivity(intent);
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mNoticeRecycle.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // The page is stepped before the request, so get_notice captures the new value as
                // reqPage, and rollBackPage can restore it if that request fails.
                page++;

                get_notice();
            }
        });
        get_notice();
    }


    /**
     * Zero-based page index sent as pageNow; 0 means the first page, which also clears the list
     * before fetching.
     */
    int page = 0;

    /**
     * Raised on every pull-to-refresh, so responses to requests sent before it are ignored.
     */
    int refreshCount = 0;

    /**
     * Builds the query for the current page, signs it and enqueues it; the callback parses the
     * rows, or shows an error and rolls back the page.
     */
    private void get_notice() {
        // One dialog is created lazily and reused; the isShowing checks keep a second show or
        // dismiss from running while a request is already in flight.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Clearing happens when the request is sent, not when the reply arrives, so a refresh
        // empties the list at once.
        if (page == 0) {
            noticeList.clear();
            noticeAdapter.notifyDataSetChanged();
        }
        JSONObject head = DataUtils.head("get_notice_family");
        // Asks for notices from a fixed start date up to today, 20 per page; the same 20 is the
        // full-page test further down.
        JSONObject cond = DataUtils.stringToJson("startTime", "2010-09-01"
                , "endTime", DateUtils.getNowDate()
                , "pageNow", String.valueOf(page)
                , "show_number", "20");
        // The signature is computed over the same head-plus-cond JSON that is sent as the request
        // body.
        String signs = DataUtils.setCommondSigns(DataUtils.cond(head, cond));
        Call<String> call = NetStringTool.getInstance().getInterfaceUtils().getCenterString(DataUtils.cond(head, cond).toString(), DataUtils.getTime(), signs);
        // Snapshot of the generation and page at send time, so the callbacks can tell whether a
        // refresh or another page step happened since.
        final int gen = refreshCount;
        final int reqPage = page;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Drops stale replies: a load-more sent under generation 0, followed by a refresh
                // that raises refreshCount to 1, would otherwise append old rows to the fresh
                // list.
                if (gen != refreshCount) {
                    return;
                }
                try {
                    String l = response.body();
                    JSONObject jsonObject = new JSONObject(l);
                    if (JSONUtils.getString(jsonObject, "code").equals("0")) {
                        JSONObject results = jsonObject.getJSONObject("results");
                        // A record_count of 0 leaves the list as it is and only shows the "no
                        // data" toast.
                        if (results.getInt("record_count") != 0) {
                            // On later pages, the empty Notice with no notify_id that the previous
                            // full page appended is removed first. For example, page 0 returns 20
                            // rows and the list holds 21 entries; page 1 drops the last one before
                            // adding its rows.
                            if (reqPage != 0) {
                                if (noticeList.get(noticeList.size() - 1).getNotify_id() == null) {
                                    noticeList.remove(noticeList.size() - 1);
                                }
                            }
                            // Rows come back through DataUtils as a column map and a string table,
                            // and each Notice field is picked by column name.
                            HashMap<String, Integer> map = DataUtils.getHashMap(l);
                            String[][] strings = DataUtils.getString(map.size(), l);
                            for (int i = 0; i < strings.length; i++) {
                                Notice notice = new Notice();
                                notice.setNotify_id(DataUtils.getStringColumn(map, strings, i, "notify_id"));
                                notice.setSend_user_id(DataUtils.getStringColumn(map, strings, i, "send_user_id"));
                                notice.setMsg_title(DataUtils.getStringColumn(map, strings, i, "msg_title"));
                                notice.setMsg(DataUtils.getStringColumn(map, strings, i, "msg"));
                                notice.setDept_name(DataUtils.getStringColumn(map, strings, i, "dept_name"));
                                notice.setSend_time(DataUtils.getStringColumn(map, strings, i, "send_time"));
                                notice.setActive_flag(DataUtils.getStringColumn(map, strings, i, "active_flag"));
                                notice.setClass_id(DataUtils.getStringColumn(map, strings, i, "class_id"));
                                noticeList.add(notice);
                            }
                            // Exactly 20 rows means a full page, so an empty Notice is appended as
                            // the marker that the next page removes; a shorter page gets no
                            // marker.
                            if (strings.length == 20) {
                                noticeList.add(new Notice());
                            }
                            noticeAdapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NewArmsUtils.makeText(MoreNoticeAct.this, "暂无数据!");
                        }
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A non-zero code rolls the page back, so the next scroll asks for the
                        // same page again.
                        rollBackPage(gen, reqPage);
                        NewArmsUtils.makeText(MoreNoticeAct.this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or format errors also roll back the page before the message toast.
                    rollBackPage(gen, reqPage);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NewArmsUtils.makeText(MoreNoticeAct.this, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // A stale failure returns early, so it neither rolls back the page of the current
                // generation nor dismisses the dialog of the request now running.
                if (gen != refreshCount) {
                    return;
                }
                rollBackPage(gen, reqPage);
                mSwipeRefreshLayout.setRefreshing(false);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NewArmsUtils.makeText(MoreNoticeAct.this, t.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and raises the generation before fetching, so any reply still
        // in flight is ignored.
        page=0;
        refreshCount++;
        get_notice();
    }

    /**
     * Steps the page back only when the failed request belongs to the current generation and page
     * has not moved since; page > 0 keeps it from going below 0. For example, if the page-2
     * request fails while page is still 2, page becomes 1 and the next scroll sends 2 again; if
     * page has already moved to 3, nothing changes.
     */
    private void rollBackPage(int gen, int reqPage) {
        if (gen == refreshCount && page == reqPage && page > 0) {
            page--;
        }
    }
}
