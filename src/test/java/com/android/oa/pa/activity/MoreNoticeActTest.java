/*
 * Tests paging and refresh of MoreNoticeAct, opened as a user does from the more_notice button of
 * the campus fragment in MainAct. setUp waits for the first page. pageNows lists the pageNow sent
 * in each get_notice_family request, in order, and firstTitle reads the first text of the first
 * visible row. Scrolling to the end should request page 1 and append, and a pull-down should
 * request page 0 again and replace the list.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.fragment.CampusInformationFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreNoticeActTest {
    private StandInServer server;
    private MoreNoticeAct act;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = Host.start();
        Host.login(server, "13800000001", "1001");
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // A one-element array lets the polling lambda store the fragment it finds.
        Fragment[] campus = new Fragment[1];
        Host.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment's view must exist before its button can be clicked.
                if (f instanceof CampusInformationFragment && f.getView() != null) campus[0] = f;
            }
            return campus[0] != null;
        });
        campus[0].getView().findViewById(R.id.more_notice).performClick();
        act = (MoreNoticeAct) Host.next(main);
        list = act.findViewById(R.id.notice_recycle);
        // a full first page of 20 and the row that stands for "more"
        Host.waitFor(() -> list.getAdapter().getItemCount() == 21 && list.getChildCount() > 0);
    }

    private List<String> pageNows() {
        List<String> out = new ArrayList<>();
        server.requests("get_notice_family").forEach(r -> out.add(r.getAsJsonObject("cond").get("pageNow").getAsString()));
        return out;
    }

    private String firstTitle() {
        return Host.texts(list.getChildAt(0)).get(0);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        assertEquals("期末考试安排", firstTitle());
        // Position 20 is the last item of the first page, the row for more.
        list.smoothScrollToPosition(20);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 25);
        // The two page-0 requests came before the scroll; the scroll adds exactly one, for page 1.
        assertEquals(List.of("0", "0", "1"), pageNows());
        assertEquals("评优公示", act.noticeList.get(24).getMsg_title());
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        // Copying an existing row keeps every other column; only id, title and send time change,
        // and the test expects this notice at the top after reloading.
        Map<String, Object> n = new LinkedHashMap<>(server.table("notices").get(0));
        n.put("notify_id", "9050");
        n.put("msg_title", "临时停课通知");
        n.put("send_time", "2026-12-10 07:30:00");
        server.table("notices").add(n);
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipeRefreshLayout);
        // Drag from y 20 down to 400 in 40-pixel steps, then lift, far enough for the layout to
        // start refreshing.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // the layout tells its listener when the spinner's view animation ends; Robolectric does not draw frames
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The empty check avoids reading index 0 while the list is being reloaded.
        Host.waitFor(() -> "临时停课通知".equals(act.noticeList.isEmpty() ? null : act.noticeList.get(0).getMsg_title())
                && list.getChildCount() > 0);
        assertEquals("临时停课通知", firstTitle());
        // Still 21: page 0 replaced the list and did not append to it.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(List.of("0", "0", "0"), pageNows());
    }
}
