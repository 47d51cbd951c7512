/*
 * Drives the department phone book against a StandInServer after logging in as a teacher. The
 * department grid loads three entries, and tapping the first one opens TongShi for that
 * department. Each of three dialog choices on a colleague must then start its own Intent. press
 * reads whichever dialog was shown last, so every press here comes straight after the grid tap
 * that opens it.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.kechengbiao.WoDePaiKe;
import com.android.oa.pa.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BuMenTest {

    /**
     * Collects every view in the most recently shown dialog whose text matches label and clicks
     * the first one; an empty match list throws IndexOutOfBoundsException, so a renamed dialog
     * entry fails here rather than at a later assertion.
     */
    private static void press(String label) {
        android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
        root.findViewsWithText(out, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
    }

    @Test
    public void campusPhoneBookListsDepartmentsAndAColleaguesMessageAndTimetable() {
        StandInServer server = Host.start();
        // The pictures URL is set on the logged-in app before BuMen is built, so it is already in
        // place for every screen opened in this test.
        HomeSession.login(server, "13800000003", "1003").setStuPicsUrl("http://school1003.example/pics/stupics/"); // as get_api_url gives it
        // the grid's 校园通讯录 tile
        BuMen bumen = Robolectric.buildActivity(BuMen.class,
                new Intent("com.android.oa.pa.action.BUMEN").putExtra("XinXi", "校园通讯录")).setup().get();
        GridView depts = bumen.findViewById(R.id.listView1);
        // The departments arrive after setup returns, so the test polls until the grid has three
        // children; reading the grid straight away could find it empty.
        Host.waitFor(() -> depts.getChildCount() == 3);
        assertEquals(Arrays.asList("数学组", "体艺组", "校长室"), Host.texts(depts));

        depts.performItemClick(depts.getChildAt(0), 0, 0);
        TongShi colleagues = (TongShi) Host.next(bumen);
        // The first department's id, 31, is expected both in TongShi's dept_id extra and in the
        // cond of the get_dept_user_list request checked below.
        assertEquals("31", colleagues.getIntent().getStringExtra("dept_id"));
        GridView grid = colleagues.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("钱老师", "郑老师"), Host.texts(grid));
        assertEquals("31", server.lastRequest("get_dept_user_list").getAsJsonObject("cond").get("dept_id").getAsString());

        // The same colleague is tapped before each press so that press acts on the dialog this tap
        // opened; getNextStartedActivity consumes each Intent, so every call returns the one its
        // own press started.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        press("发送信息");
        Intent message = shadowOf(colleagues).getNextStartedActivity();
        assertEquals(FaXin.class.getName(), message.getComponent().getClassName());
        assertEquals("4301", message.getStringExtra("teacher_id"));
        assertEquals("teacher_to_teacher", message.getStringExtra("Type"));
        assertEquals("普通信息", message.getStringExtra("info_show_type"));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        press("拨打电话");
        Intent dial = shadowOf(colleagues).getNextStartedActivity();
        // Dialing expects ACTION_DIAL with a tel: URI built from the colleague's number, not a
        // direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000301", dial.getDataString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        press("查看课表");
        Intent timetable = shadowOf(colleagues).getNextStartedActivity();
        assertEquals(WoDePaiKe.class.getName(), timetable.getComponent().getClassName());
        assertEquals("4301", timetable.getStringExtra("user_id"));
    }
}
