/*
 * Checks the evaluation forms (week, month, term) and the conduct lists against a reset server and
 * a fresh login. The ratings helper reads each item row's rating bar in form order, and the tests
 * compare those values with the server's rows and with the request conditions the server recorded.
 * Rows are added or replaced in the server's tables before a screen opens so that its query meets
 * them.
 */
package com.android.activity.ye.life;

import static com.android.activity.ye.life.LifeSession.daysAgo;
import static com.android.activity.ye.life.LifeSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = LifeSession.login(server, "13800000001");
    }

    /** The rating of each item row of PingJia's form, in order (the header row has none). */
    private static List<Float> ratings(Activity pingJia) {
        LinearLayout form = pingJia.findViewById(com.android.oa.pa.R.id.pingjia_linear);
        List<Float> out = new ArrayList<>();
        // The loop starts at 1 to skip the header row. An item row without this rating bar makes
        // findViewById return null, and getRating then throws.
        for (int i = 1; i < form.getChildCount(); i++) {
            out.add(((RatingBar) form.getChildAt(i).findViewById(com.android.oa.pa.R.id.ratingbar_Indicator)).getRating());
        }
        return out;
    }

    /** 幼儿评价 → 周评价: the items with week 1's ratings, then week 2 picked from the title's list. */
    @Test
    public void weekRatingsOfThePickedWeekAreReadBack() {
        Activity deYu = LifeSession.fromGrid(app, "幼儿评价");
        AttendanceTest.clickButton(deYu, "周评价");
        // Host.next waits until the screen starts another activity, then builds that activity from
        // the same intent.
        Activity pingJia = Host.next(deYu);
        assertTrue(Host.texts(pingJia.findViewById(com.android.oa.pa.R.id.pingjia_linear)).containsAll(
                List.of("自己吃饭", "按时午睡", "和小朋友分享玩具")));
        assertEquals(List.of(5f, 3f, 4f), ratings(pingJia));

        pingJia.findViewById(com.android.oa.pa.R.id.title).performClick();
        ListView weeks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 in the week list is the second week, so the title reads 第2周 and the form asks
        // again with kaoping_week 2.
        weeks.performItemClick(null, 1, 1);
        assertEquals("第2周", ((TextView) pingJia.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
        assertEquals("2", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("kaoping_week").getAsString());
        assertEquals(List.of(2f, 4f, 4f), ratings(pingJia)); // item 13 has no week-2 rating: it keeps its bar
    }

    /** A score for an item the form no longer has is skipped: the other items still get theirs. */
    @Test
    public void scoreOfAnItemNotOnTheFormIsSkipped() {
        // Ids and scores pair by position: 10 gets 2, 11 gets 5, 12 gets 3 and 13 gets 4. The form
        // has no item 10, so its score is dropped and the form shows 5, 3 and 4 for the three
        // items it does have.
        server.table("baby_evaluations").set(0, row("student_id", "5001", "school_year", "2026", "school_term", "1",
                "type_id", "1", "kaoping_week", "1", "kaoping_month", "0", "kaoping_id", "10,11,12,13", "score", "2,5,3,4"));
        Activity deYu = LifeSession.fromGrid(app, "幼儿评价");
        AttendanceTest.clickButton(deYu, "周评价");
        assertEquals(List.of(5f, 3f, 4f), ratings(Host.next(deYu)));
    }

    /** 月评价 and 学期评价 read their own ratings (type 2 month 1, type 3 term 1). */
    @Test
    public void monthAndTermRatingsAreReadBack() {
        Activity deYu = LifeSession.fromGrid(app, "幼儿评价");
        AttendanceTest.clickButton(deYu, "月评价");
        Activity month = Host.next(deYu);
        assertTrue(Host.texts(month.findViewById(com.android.oa.pa.R.id.pingjia_linear)).containsAll(List.of("第1月", "生活", "自理能力")));
        assertEquals(List.of(4f, 5f), ratings(month));

        // The first screen is still alive, so a second button press starts another activity.
        // getNextStartedActivity has already consumed the month intent, so Host.next now returns
        // the term form.
        AttendanceTest.clickButton(deYu, "学期评价");
        Activity term = Host.next(deYu);
        assertEquals(List.of(3f, 5f), ratings(term));
        assertEquals("3", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("type_id").getAsString());
    }

    /** Opened from a teacher's class list (hudong.BanJiMingDan) the form shows the student passed in, not the session's. */
    @Test
    public void formFromTheClassListShowsThePassedStudent() {
        // The activity is built straight from an intent carrying the class and student, the way
        // another screen would open it, without going through the home grid.
        Activity pingJia = Robolectric.buildActivity(PingJia.class, new Intent(app, PingJia.class)
                .putExtra("pingjia", "周评价").putExtra("grade_id", "11").putExtra("class_id", "100101")
                .putExtra("student_id", "5002")).setup().get();
        assertEquals("5002", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("student_id").getAsString());
        assertEquals(List.of(1f, 1f, 2f), ratings(pingJia));
    }

    /** 在校表现: this week's conduct evaluations of the student. */
    @Test
    public void atSchoolShowsThisWeeksConduct() {
        // The table is emptied so only these three rows count. One row is the student's own from
        // today, one is from 30 days ago, and one belongs to student 20230102. Only today's row
        // can be in this week.
        server.table("eva_details").clear();
        server.table("eva_details").add(row("eva_object", "1", "stu_no", "20230101", "class_id", "100101",
                "dsp_name", "按时到校", "score", "5", "eva_date", daysAgo(0), "eva_user_name", "王老师"));
        server.table("eva_details").add(row("eva_object", "1", "stu_no", "20230101", "class_id", "100101",
                "dsp_name", "上课讲话", "score", "-1", "eva_date", daysAgo(30), "eva_user_name", "李老师"));
        server.table("eva_details").add(row("eva_object", "1", "stu_no", "20230102", "class_id", "100101",
                "dsp_name", "作业整洁", "score", "4", "eva_date", daysAgo(0), "eva_user_name", "王老师"));
        Activity screen = LifeSession.fromGrid(app, "在校表现");
        ListView list = screen.findViewById(com.android.oa.pa.R.id.kaoqinpalistView1);
        // The start of the week is computed on the device, so the test reads begin_dt from the
        // request it sent.
        Host.waitFor(() -> !server.requests("getData").isEmpty());
        // the week runs from the day after the locale's first day of the week to today
        boolean todayCounts = server.lastRequest("getData").getAsJsonObject("cond").get("begin_dt").getAsString()
                .compareTo(daysAgo(0)) <= 0;
        if (todayCounts) {
            Host.waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals(List.of("按时到校5", daysAgo(0), "王老师"), Host.texts(list));
        } else {
            // With no row in range, the screen shows its error and reload view instead of a list.
            Host.waitFor(() -> screen.findViewById(com.android.oa.pa.R.id.error_reload).getVisibility() == View.VISIBLE);
        }
        assertEquals("在校表现", ((TextView) screen.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
    }

    /** 德育: all the student's conduct evaluations with score and teacher. */
    @Test
    public void conductTileListsTheStudentsEvaluations() {
        Activity screen = LifeSession.fromGrid(app, "德育");
        ListView list = screen.findViewById(com.android.oa.pa.R.id.kaoqinpalistView1);
        // This test uses the seeded rows, not the ones above. Three belong to the student, and
        // 作业整洁 belongs to another student, so the last check shows it is absent.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(Host.texts(list).contains("按时到校5分(王老师)\n2026-12-15"));
        assertFalse(Host.texts((ViewGroup) list).toString().contains("作业整洁"));
    }
}
