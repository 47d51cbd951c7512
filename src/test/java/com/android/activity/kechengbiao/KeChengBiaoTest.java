/*
 * Walks two routes from the KeChengBiao menu to WoDePaiKe. xuesheng shows the logged-in teacher's
 * own timetable. banji goes through BuMen's departments and TongShi's colleagues to the tapped
 * colleague's timetable. Both routes check the user_id sent to get_courses_schedule and the rows
 * the timetable shows.
 */
package com.android.activity.kechengbiao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.hudong.BuMen;
import com.android.activity.hudong.TongShi;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KeChengBiaoTest {

    @Test
    public void myTimetableShowsTheTeachersLessonsInTheirWeekdayAndSection() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000003", "1003");
        // the grid's 课程表 tile
        KeChengBiao menu = Robolectric.buildActivity(KeChengBiao.class,
                new Intent("com.android.oa.pa.action.KECHENGBIAO").putExtra("Type", "班级课程表")).setup().get();
        menu.findViewById(R.id.xuesheng).performClick();
        WoDePaiKe table = (WoDePaiKe) Host.next(menu);
        // The own-timetable route sends the logged-in teacher's user id, 3004.
        JsonObject cond = server.lastRequest("get_courses_schedule").getAsJsonObject("cond");
        assertEquals("3004", cond.get("user_id").getAsString());
        ListView rows = table.findViewById(R.id.ListView01);
        // The adapter holds ten rows. Row 0 is the header of weekdays, and each later row starts
        // with its section number.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals(Arrays.asList("星期/节次", "周一", "周二", "周三", "周四", "周五"), Host.texts(rows.getChildAt(0)));
        // Only the section number and filled cells yield text, so this row lists just the section
        // and one lesson, written as subject, a line break and teacher.
        assertEquals(Arrays.asList("1", "数学\n钱老师"), Host.texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("2", "数学\n钱老师"), Host.texts(rows.getChildAt(2)));
    }

    @Test
    public void departmentTimetableOpensTheTappedColleaguesLessons() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000003", "1003").setStuPicsUrl("http://school1003.example/pics/stupics/"); // as get_api_url gives it
        KeChengBiao menu = Robolectric.buildActivity(KeChengBiao.class,
                new Intent("com.android.oa.pa.action.KECHENGBIAO").putExtra("Type", "班级课程表")).setup().get();
        menu.findViewById(R.id.banji).performClick();
        BuMen bumen = (BuMen) Host.next(menu);
        GridView depts = bumen.findViewById(R.id.listView1);
        Host.waitFor(() -> depts.getChildCount() == 3);
        depts.performItemClick(depts.getChildAt(0), 0, 0);
        TongShi colleagues = (TongShi) Host.next(bumen);
        GridView grid = colleagues.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        // On this route a colleague tap starts WoDePaiKe at once, with no action dialog like the
        // one BuMenTest presses through.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        WoDePaiKe table = (WoDePaiKe) Host.next(colleagues);
        // The timetable is fetched for the tapped colleague, 4301, not for the logged-in teacher.
        assertEquals("4301", server.lastRequest("get_courses_schedule").getAsJsonObject("cond").get("user_id").getAsString());
        ListView rows = table.findViewById(R.id.ListView01);
        assertEquals(Arrays.asList("1", "数学\n郑老师"), Host.texts(rows.getChildAt(1)));
    }
}
