/*
 * Checks the behaviour-record screens opened from the home grid, each test starting from a reset
 * server and a fresh login. Rows arrive over the network, so each check first runs the main looper
 * through Host.waitFor until the list holds the expected count, then reads the visible texts or
 * the request the server received.
 */
package com.android.activity.ye.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BehaviourTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        // Host.start resets the server's tables and clears the session each time, so no test sees
        // another's edits or requests.
        server = Host.start();
        app = LifeSession.login(server, "13800000001");
    }

    /** 行为记录: all of the student's records of the term, then only one kind picked from the title's list. */
    @Test
    public void recordsFilterByTheKindPickedFromTheTitle() {
        Activity screen = LifeSession.fromGrid(app, "行为记录");
        ListView list = screen.findViewById(com.abc.wechat.R.id.listView1);
        Host.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("校门口考勤：按时入校", Host.texts(list).get(0));

        // Tapping the title opens a popup window, and Robolectric returns the latest one shown,
        // whose content view is the list of kinds.
        screen.findViewById(com.android.oa.pa.R.id.title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = (ListView) popup.getContentView();
        assertEquals(4, kinds.getAdapter().getCount()); // 全部 and the three kinds
        // Position 0 is 全部, so position 1 is the first kind, and the list narrows from 4 rows to
        // that kind's 2.
        kinds.performItemClick(null, 1, 1);
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        // Each row gives two texts, its title and its time, so 2 rows give 4 strings in row order.
        assertEquals(List.of("校门口考勤：按时入校", "2026-12-14 07:55", "校门口考勤：迟到", "2026-12-15 08:25"), Host.texts(list));
        assertEquals("校门口考勤", ((android.widget.TextView) screen.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
    }

    /** A kind's own tile asks the server for that kind only (班级考勤 = type 2). */
    @Test
    public void kindTileAsksForThatKindOnly() {
        Activity screen = LifeSession.fromGrid(app, "班级考勤");
        ListView list = screen.findViewById(com.abc.wechat.R.id.listView1);
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2", server.lastRequest("get_student_behavior").getAsJsonObject("cond").get("type").getAsString());
        assertEquals(List.of("班级考勤：到班", "2026-12-14 08:10"), Host.texts(list));
    }
}
