/*
 * Checks ShouXin's inbox and sent box for a logged-in parent. The box goes in Type and the message
 * kind in info_show_type, and both become getData conditions. Each row renders as a header with
 * time, kind and title, then a sender line. The inbox loads the newest six messages, oldest first,
 * and a simulated pull-down loads one older message into the top row.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;
import com.android.wrapper.RefreshListView;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShouXinTest {
    /**
     * Set in setUp before each test, which also logs in as a parent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        HomeSession.login(server, "13800000004", "1003");
    }

    /** As the grid's tiles open it (LayoutA): the box in Type, the kind of message in info_show_type. */
    private static ShouXin open(String box, String kind) {
        Intent intent = new Intent("com.android.oa.pa.action.SHOUXIN").putExtra("Type", box).putExtra("info_show_type", kind);
        return Robolectric.buildActivity(ShouXin.class, intent).setup().get();
    }

    private static ListView list(ShouXin box) {
        return box.findViewById(R.id.pullDownView1);
    }

    /**
     * Renders the adapter's view at position i with no recycled view and returns its texts in
     * List.toString form, so expected rows are written as Arrays.asList(...).toString().
     */
    private static String row(ShouXin box, int i) {
        return Host.texts(list(box).getAdapter().getView(i, null, list(box))).toString();
    }

    @Test
    public void inboxShowsTheNewestSixOfTheKindAndAPullBringsTheOlderOne() {
        ShouXin box = open("收信箱", "功课安排");
        // Six rows are expected from the first load, although a seventh older message exists.
        Host.waitFor(() -> list(box).getAdapter().getCount() == 6);
        JsonObject cond = server.lastRequest("getData").getAsJsonObject("cond");
        // The cond key is spelled acount_id and carries the parent's account id, 2005.
        assertEquals("2005", cond.get("acount_id").getAsString());
        assertEquals("MyGetBox", cond.get("get_type").getAsString());
        assertEquals("功课安排", cond.get("info_show_type").getAsString());
        // oldest at the top, as the phone lists them
        assertEquals(Arrays.asList("2026-03-02 17:00:00(功课安排)\n标题:第2周功课", "钱老师 留言: 第2周数学练习册第11页").toString(), row(box, 0));
        assertEquals(Arrays.asList("2026-03-07 17:00:00(功课安排)\n标题:第7周功课", "钱老师 留言: 第7周数学练习册第16页").toString(), row(box, 5));

        // The pull is two touch events on the RefreshListView: down at y 10, then up at y 600 a
        // hundred milliseconds later, a 590-pixel downward drag.
        RefreshListView view = (RefreshListView) list(box);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        Host.waitFor(() -> list(box).getAdapter().getCount() == 7);
        // The follow-up request carries first_message_id 1302, and the older message it returns
        // becomes row 0.
        assertEquals("1302", server.lastRequest("getData").getAsJsonObject("cond").get("first_message_id").getAsString());
        assertEquals(Arrays.asList("2026-03-01 17:00:00(功课安排)\n标题:第1周功课", "钱老师 留言: 第1周数学练习册第10页").toString(), row(box, 0));
    }

    @Test
    public void sentBoxShowsWhatTheParentSent() {
        // An empty kind is passed for the sent box; the single row is the message this parent
        // sent.
        ShouXin box = open("发信箱", "");
        Host.waitFor(() -> list(box).getAdapter().getCount() == 1);
        assertEquals("MySendBox", server.lastRequest("getData").getAsJsonObject("cond").get("get_type").getAsString());
        assertEquals(Arrays.asList("2026-03-09 07:30:00(普通信息)\n标题:请假", "王强 留言: 王浩明天请假一天").toString(), row(box, 0));
    }
}
