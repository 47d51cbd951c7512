/*
 * Robolectric tests of the attendance screens for grade 11. setUp replaces the server's attendance
 * table with five punches across grades 11 and 12, dated with LifeSession.daysAgo, one of them 400
 * days old. Each test checks which of these punches a screen lists. The BanJiKaoQin tests cover
 * the grade in its first request, narrowing by a typed start time, one record's photo screen and a
 * double-pressed query. The QianDao test covers dropping the punch whose action is 未知 under 有效记录.
 * clickButton reaches buttons by their shown text, since the tests do not look up their ids.
 */
package com.android.activity.ye.life;

import static com.android.activity.ye.life.LifeSession.daysAgo;
import static com.android.activity.ye.life.LifeSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = LifeSession.login(server, "13800000001");
        List<Map<String, Object>> rows = server.table("attendance");
        rows.clear();
        rows.add(punch("9901", "11", "张小明", daysAgo(1), "07:55:00", "入校"));
        rows.add(punch("9902", "11", "李思思", daysAgo(1), "16:30:00", "离校"));
        rows.add(punch("9903", "11", "陈一一", daysAgo(2), "07:50:00", "未知"));
        rows.add(punch("9904", "11", "张小明", daysAgo(400), "07:58:00", "入校"));
        rows.add(punch("9905", "12", "王浩", daysAgo(1), "07:45:00", "入校"));
    }

    /**
     * Every punch shares user 3001, seat, verify mode and place; the photo name comes from the id,
     * so 9902 gives kq9902.png, which the photo test looks for under /kaoqin/.
     */
    private static Map<String, Object> punch(String id, String grade, String name, String date, String time, String action) {
        return row("grade_id", grade, "stu_punch_card_id", id, "student_name", name, "seat_no", "1", "punchCard_date", date,
                "punchCard_time", time, "verifyMode", "刷卡", "user_id", "3001", "place_name", "校门口", "action", action,
                "photo_name", "kq" + id + ".png");
    }

    /** As hudong.RenKeBanJi opens it: the grade's records of the last year, a narrower range typed in, one record's photo. */
    @Test
    public void classAttendanceShowsTheGradesRecordsBetweenTheTwoTimesAndOneRecordsPhoto() {
        BanJiKaoQin screen = Robolectric.buildActivity(BanJiKaoQin.class,
                new Intent(app, BanJiKaoQin.class).putExtra("grade_id", "11")).setup().get();
        AdapterView<?> list = screen.findViewById(com.android.oa.pa.R.id.gridview);
        // Three rows remain: grade 11 within the last year, without the grade 12 punch or the one
        // from 400 days ago.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        // the first load already asks for the grade passed in
        assertEquals("11", server.requests("get_student_attendance_detail").get(0)
                .getAsJsonObject("cond").get("grade_id").getAsString());
        List<String> texts = Host.texts(list);
        assertTrue(texts.toString(), texts.contains("签到时间：" + daysAgo(1) + " 07:55:00  "));
        assertFalse(texts.toString(), texts.contains("王浩"));
        assertFalse(texts.toString(), texts.contains("签到时间：" + daysAgo(400) + " 07:58:00  "));

        ((EditText) screen.findViewById(com.abc.wechat.R.id.showDate1)).setText(daysAgo(1) + " 12:00:00");
        clickButton(screen, "查询");
        Host.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("李思思", Host.texts(list).get(0));

        list.getChildAt(0).findViewById(com.abc.wechat.R.id.button2).performClick();
        Activity desc = Host.next(screen);
        assertTrue(Host.texts(desc.getWindow().getDecorView()).contains("李思思宝宝于" + daysAgo(1) + "考勤情况"));
        // The record screen must request the punch's photo file from the server.
        Host.waitFor(() -> server.requests().stream()
                .anyMatch(r -> "/kaoqin/kq9902.png".equals(r.get("path").getAsString())));
    }

    /** 查询 pressed twice before the first reply: each record once. */
    @Test
    public void queryPressedTwiceShowsEachRecordOnce() throws InterruptedException {
        BanJiKaoQin screen = Robolectric.buildActivity(BanJiKaoQin.class,
                new Intent(app, BanJiKaoQin.class).putExtra("grade_id", "11")).setup().get();
        AdapterView<?> list = screen.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        clickButton(screen, "查询");
        clickButton(screen, "查询");
        // At least three, so a doubled list would still end the wait and then fail the exact check
        // below.
        Host.waitFor(() -> list.getAdapter().getCount() >= 3);
        Thread.sleep(500); // time for the first press's load to come in too
        Host.waitFor(() -> true);
        assertEquals(3, list.getAdapter().getCount());
    }

    /**
     * QianDao's second query keeps only the punches whose action is known; back from 有效记录 to 查询,
     * no row keeps the 通知 button of a valid record.
     */
    @Test
    public void signInShowsOnlyRealPunchesWhenAskedFor() {
        QianDao screen = Robolectric.buildActivity(QianDao.class,
                new Intent(app, QianDao.class).putExtra("grade_id", "11")).setup().get();
        AdapterView<?> grid = screen.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertTrue(Host.texts(grid).contains("陈一一"));

        clickButton(screen, "有效记录");
        // Waiting on the child count as well makes sure the grid has laid out the new rows before
        // their texts are read.
        Host.waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        assertFalse(Host.texts(grid).contains("陈一一"));

        clickButton(screen, "查询");
        Host.waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3);
        // After going back to 查询, each of the three rows keeps button1 hidden.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(com.abc.wechat.R.id.button1).getVisibility());
        }
    }

    /** The 考勤 tile lists the two kinds of attendance. */
    @Test
    public void attendanceTileListsTheTwoKinds() {
        Activity screen = LifeSession.fromGrid(app, "考勤");
        Host.waitFor(() -> true);
        List<String> texts = Host.texts(screen.findViewById(com.android.oa.pa.R.id.kaoqinpalistView1));
        assertEquals(List.of("校门口考勤", "班级考勤"), texts);
    }

    static void clickButton(Activity screen, String text) {
        List<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string, ignoring case, in
        // traversal order; the first is clicked, and if none matches, get(0) throws.
        screen.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
