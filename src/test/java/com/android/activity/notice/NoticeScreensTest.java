/*
 * Robolectric tests that log a user into school 1001 on the server from Host.start and open
 * notice-area screens from their home-grid tile. Each test checks both what the screen renders and
 * the requests and tables the server holds. A test opens its screen through open, then waits with
 * waitRows for the list adapter to reach an exact row count before reading child views. It then
 * drives buttons or row clicks and follows the started intent to the next screen. The meeting
 * tests first rewrite the server's meetings table, so the rows they expect depend on dates that
 * day computes from today.
 */
package com.android.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.ye.life.LifeSession;
import com.android.oa.pa.Host;
import com.android.oa.pa.utils.PWDUtils;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {
    /**
     * Assigned in setUp before each test; tests read its tables and recorded requests to check the
     * server side of each screen.
     */
    private StandInServer server;
    /**
     * The logged-in application that open hands to LifeSession.fromGrid, and that the
     * failing-meeting test repoints with setMeetingUrl.
     */
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        // Logs in with phone number, school id 1001 and password; 1001 is also the school_id that
        // the notice count and notice lookups below filter on.
        app = HomeSession.logIn(server, "13800000001", "1001", "123456");
    }

    /** The screen the tile of this title on the home grid's second tab opens. */
    private <T extends Activity> T open(String title, Class<T> screen) {
        // cast throws ClassCastException if the tile opens another screen class, so a wrong title
        // fails here rather than at a later view lookup.
        return screen.cast(LifeSession.fromGrid(app, title));
    }

    /**
     * Every list screen in this class except Meeting keeps its rows in listView1; Meeting is read
     * through getListView instead.
     */
    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView1);
    }

    /** Waits for n rows and lays them all out. */
    private static void waitRows(ListView l, int n) {
        // The condition is an exact equality, so an adapter holding more than n rows does not
        // satisfy the wait.
        Host.waitFor(() -> l.getAdapter().getCount() == n);
        // populateItems lays out every adapter row as a child, so getChildAt also reaches rows
        // that a screen-sized layout would leave out.
        shadowOf(l).populateItems();
    }

    @Test
    public void calendarShowsTheWeeksOfTheTermAgainOnRefresh() {
        // Fully qualified because java.util.Calendar is imported for the day helper.
        com.android.activity.notice.Calendar cal = open("学校校历", com.android.activity.notice.Calendar.class);
        waitRows(list(cal), 3);
        // A row's texts are the week, its date span and the term's events for that week.
        assertEquals(Arrays.asList("第1周", "2026-09-01至2026-09-06", "开学典礼，新生入学教育"), Host.texts(list(cal).getChildAt(0)));
        assertEquals("第3周", Host.texts(list(cal).getChildAt(2)).get(0));
        // The request's cond carries the school year and term the screen asked for, here year 2026
        // and term 1.
        JsonObject cond = server.lastRequest("get_school_calendar").getAsJsonObject("cond");
        assertEquals("2026", cond.get("school_year").getAsString());
        assertEquals("1", cond.get("school_term").getAsString());

        // 刷新 after the first load; the screen handles the new load's messages once they are all queued
        Host.waitFor(() -> !cal.title.isLoading());
        cal.findViewById(com.android.oa.pa.R.id.refresh).performClick();
        // Spins with Thread.yield until MESSAGE_START is queued on the screen's handler, which
        // shows the refresh began a new load; after 15 seconds the assertion fails the test.
        for (long end = System.currentTimeMillis() + 15_000; !cal.handler.hasMessages(cal.MESSAGE_START); Thread.yield()) {
            assertTrue(System.currentTimeMillis() < end);
        }
        waitRows(list(cal), 3);
        // Exactly two calendar requests: the first load and the refresh.
        assertEquals(2, server.requests("get_school_calendar").size());
        // waitRows demands exactly three rows, so a refresh that appended would show six; the rows
        // were replaced.
        assertEquals("第3周", Host.texts(list(cal).getChildAt(2)).get(0));
    }

    @Test
    public void noticesComeFiveAPageAndATapShowsTheWholeText() {
        GongGaoTongZhi notices = open("公告通知", GongGaoTongZhi.class);
        ListView l = list(notices);
        waitRows(l, 5);
        assertEquals("期末考试安排", Host.texts(l.getChildAt(0)).get(0));
        // The second text joins the sender and the send time with two spaces.
        assertEquals("教务处  2026-11-30 09:00:00", Host.texts(l.getChildAt(0)).get(1));

        // Button01 moves to the next page; the wait checks the request's pageNow is 2 first,
        // because the old page's five rows would pass waitRows too.
        notices.findViewById(R.id.Button01).performClick();
        Host.waitFor(() -> "2".equals(server.lastRequest("get_notice").getAsJsonObject("cond").get("pageNow").getAsString()));
        waitRows(l, 5);
        // Kept so the same row can be recognised after jumping back to page 2 by number.
        String secondPageFirst = Host.texts(l.getChildAt(0)).get(0);

        EditText page = notices.findViewById(com.android.oa.pa.R.id.editText1);
        // the school's notices in the asked span (startTime to now) fill pages 1..last: the page after is empty
        JsonObject span = server.lastRequest("get_notice").getAsJsonObject("cond");
        // Counts the notices of school 1001 whose send_time lies between the request's startTime
        // and endTime, compared as strings.
        long count = server.table("notices").stream().map(n -> "1001".equals(n.get("school_id")) ? String.valueOf(n.get("send_time")) : "")
                .filter(t -> t.compareTo(span.get("startTime").getAsString()) >= 0 && t.compareTo(span.get("endTime").getAsString()) <= 0).count();
        // Ceiling division by the page size 5, for example 12 notices give (12 + 4) / 5 = 3 pages.
        int last = (int) (count + 4) / 5;
        // Asks for the page right after the last one, which must come back empty.
        page.setText(String.valueOf(last + 1));
        notices.findViewById(R.id.button2).performClick();
        Host.waitFor(() -> String.valueOf(last + 1).equals(server.lastRequest("get_notice").getAsJsonObject("cond").get("pageNow").getAsString()));
        View none = notices.findViewById(com.android.oa.pa.R.id.error_reload);
        // An empty page shows the error_reload view and leaves the adapter with no rows.
        Host.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, l.getAdapter().getCount());
        // button3 brings back page last, whose row count is the remainder; with 12 notices that is
        // 12 - 2 * 5 = 2 rows, and the page field shows last again.
        notices.findViewById(R.id.button3).performClick();
        waitRows(l, (int) count - (last - 1) * 5);
        assertEquals(String.valueOf(last), page.getText().toString());

        page.setText("2");
        notices.findViewById(R.id.button2).performClick();
        // Checks the first item's title as well as the count, because the last page may also hold
        // five rows.
        Host.waitFor(() -> l.getAdapter().getCount() == 5
                && secondPageFirst.equals(((com.android.model.GongGaoTongZhiUtil) l.getAdapter().getItem(0)).getMsg_title()));
        shadowOf(l).populateItems();
        l.performItemClick(l.getChildAt(0), 0, 0);
        Intent shown = shadowOf(notices).getNextStartedActivity();
        // The tap only records an intent, so the test builds ShowText from it; the shown text must
        // equal the msg of the matching notice row.
        ShowText text = Robolectric.buildActivity(ShowText.class, shown).setup().get();
        Map<String, Object> row = server.table("notices").stream()
                .filter(n -> secondPageFirst.equals(n.get("msg_title")) && "1001".equals(n.get("school_id"))).findFirst().get();
        assertEquals(row.get("msg"), ((TextView) text.findViewById(com.android.oa.pa.R.id.textView1)).getText().toString());
        // 19 characters is the length of a yyyy-MM-dd HH:mm:ss timestamp.
        assertTrue(server.lastRequest("get_notice").getAsJsonObject("cond").get("endTime").getAsString().length() == 19);
    }

    @Test
    public void pendingDocumentsOpenTheSignOnPageTheSameOnEveryVisit() {
        // The sign-on URL joins the phone number and PWDUtils.saltPlease of the password with a
        // backquote.
        String want = "http://school1001.oa.example/daiban.php?P=13800000001`" + PWDUtils.saltPlease("123456");
        // Opened twice so the second visit must load the identical URL.
        for (int visit = 0; visit < 2; visit++) {
            DaiBanGongWen docs = open("待办公文", DaiBanGongWen.class);
            WebView web = docs.findViewById(R.id.webView);
            assertEquals(want, shadowOf(web).getLastLoadedUrl());
        }
        // Host.page fetches the page behind the URL; two titles must appear in that order and a
        // third must be absent.
        String page = Host.page(want);
        assertTrue(page, page.contains("<li>关于寒假安全教育的通知 校办 2026-12-10 09:00:00</li><li>期末家长会议程"));
        assertFalse(page, page.contains("教研活动安排"));
    }

    @Test
    public void myExamsShowSeatAdmissionNumberAndSessions() {
        KaoWu_Wo_Item exams = open("我的考试", KaoWu_Wo_Item.class);
        waitRows(list(exams), 2);
        assertEquals("2026秋季第一次月考", Host.texts(list(exams).getChildAt(1)).get(0));
        list(exams).performItemClick(list(exams).getChildAt(0), 0, 0);
        // Host.next returns the screen that the click on the given screen started.
        KaoShiAnPai seat = (KaoShiAnPai) Host.next(exams);
        assertEquals("学生信息\n(2026秋季期中考试座位表)", text(seat, com.android.oa.pa.R.id.stu_kaoshi));
        // rows r2 name, r3 admission no, r4 school no, r5 class, r7 exam room, r8 seat
        assertEquals(Arrays.asList("张小明", "2026110312", "20230101", "三年级(1)班", "第3考场(教学楼201)", "12"), seatRows(seat));

        // button2 of the bottom bar opens the exam's sessions; the later request must carry
        // invigilation id 8001.
        seat.findViewById(R.id.bottom).findViewById(R.id.button2).performClick();
        KaoWu_ChangCi sessions = (KaoWu_ChangCi) Host.next(seat);
        waitRows(list(sessions), 3);
        assertEquals(Arrays.asList("语文", "2026-11-10 08:00-09:30"), Host.texts(list(sessions).getChildAt(0)));
        assertEquals("英语", Host.texts(list(sessions).getChildAt(2)).get(0));
        assertEquals("8001", server.lastRequest("getData").getAsJsonObject("cond").get("exam_invigilate_id").getAsString());

        // a session opens the seat of the same exam again
        list(sessions).performItemClick(list(sessions).getChildAt(0), 0, 0);
        KaoShiAnPai again = (KaoShiAnPai) Host.next(sessions);
        // The seat reopened from a session must show the same six values as the first one.
        assertEquals(seatRows(seat), seatRows(again));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> seatRows(Activity a) {
        // r8 comes from com.android.oa.pa.R and the rest from com.abc.wechat.R; each row's value
        // sits in its textView2.
        int[] rows = {R.id.r2, R.id.r3, R.id.r4, R.id.r5, R.id.r7, com.android.oa.pa.R.id.r8};
        String[] out = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = ((TextView) a.findViewById(rows[i]).findViewById(R.id.textView2)).getText().toString();
        }
        return Arrays.asList(out);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Offsets from today's date, so the seeded meet_date values and the expected request dates
        // follow the same clock.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Adds one school 1001 meeting at 15:00; in the expected texts below, stat 1 shows 进行中 and 0
     * 未开始, sign 1 shows 已签到 and 0 未签到, and vote 1 shows 有表决.
     */
    private void meeting(String id, String title, String vote, String stat, String sign, int offset) {
        Map<String, Object> m = new HashMap<>();
        m.put("school_id", "1001");
        m.put("meeting_id", id);
        m.put("title", title);
        m.put("note", title + "的议题");
        m.put("vote", vote);
        m.put("stat", stat);
        m.put("sign", sign);
        m.put("meet_date", day(offset));
        m.put("meet_time", "15:00");
        server.table("meetings").add(m);
    }

    @Test
    public void meetingsOfTheFortnightAroundTodayOpenTheirTopic() {
        // Clears any seeded meetings so only the four below exist.
        server.table("meetings").clear();
        meeting("1", "安全工作会", "1", "1", "0", 0);
        meeting("2", "教研会", "0", "0", "1", 5);
        // Offsets -10 and 8 fall outside the day(-7) to day(7) window the screen requests, so only
        // the first two meetings are listed.
        meeting("3", "上月例会", "0", "2", "1", -10);
        meeting("4", "下月例会", "0", "0", "0", 8);
        Meeting meetings = open("会议", Meeting.class);
        ListView l = meetings.getListView();
        Host.waitFor(() -> l.getAdapter() != null);
        shadowOf(l).populateItems();
        assertEquals(2, l.getAdapter().getCount());
        assertEquals(Arrays.asList("安全工作会", "时间:" + day(0) + " 15:00【进行中,未签到】"), Host.texts(l.getChildAt(0)));
        assertEquals(Arrays.asList("教研会", "时间:" + day(5) + " 15:00【未开始,已签到】"), Host.texts(l.getChildAt(1)));
        JsonObject request = server.lastRequest("getData");
        assertEquals("get_meeting_list", request.get("tableName").getAsString());
        assertEquals(day(-7), request.getAsJsonObject("cond").get("begin_date").getAsString());
        assertEquals(day(7), request.getAsJsonObject("cond").get("end_date").getAsString());

        l.performItemClick(l.getChildAt(0), 0, 0);
        MeetingTopic topic = (MeetingTopic) Host.next(meetings);
        // subList(1, 5) skips the window's first text and takes the heading, title, status and
        // topic.
        assertEquals(Arrays.asList("会议议题", "安全工作会", "进行中，有表决", "安全工作会的议题"),
                Host.texts(topic.getWindow().getDecorView()).subList(1, 5));
    }

    @Test
    public void aFortnightWithoutMeetingsShowsAnInertPlaceholderAndAFailedReplyClosesTheScreen() {
        // With no meetings the list still shows one placeholder row, and tapping it starts nothing
        // and leaves the screen open.
        server.table("meetings").clear();
        Meeting meetings = open("会议", Meeting.class);
        ListView l = meetings.getListView();
        Host.waitFor(() -> l.getAdapter() != null);
        shadowOf(l).populateItems();
        assertEquals(Arrays.asList("无有效的会议信息", "（本时段内无会议）"), Host.texts(l.getChildAt(0)));
        l.performItemClick(l.getChildAt(0), 0, 0);
        assertNull(shadowOf(meetings).getNextStartedActivity());
        assertFalse(meetings.isFinishing());

        // A path the server does not serve makes the meeting load fail; the screen then shows the
        // failure toast and finishes.
        app.setMeetingUrl("http://school1001.api.example/api_abc/no-such-api.php");
        Meeting failed = open("会议", Meeting.class);
        Host.waitFor(() -> failed.isFinishing());
        assertTrue(failed.isFinishing());
        assertEquals("会议信息读取失败！", ShadowToast.getTextOfLatestToast());
    }
}
