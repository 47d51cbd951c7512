package com.abc.activity.jiaxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.TeacherSession;
import com.abc.oa.R;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/** Class notices: the sent box (SearchView), composing to classes or students (FaqiTongzhi and its pickers), receipts. */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // OnlyAllBean holds a static instance; it is cleared before each test so that nothing one
        // test stored there is seen by the next.
        ReflectionHelpers.setStaticField(OnlyAllBean.class, "instance", null);
        teacher("13900000021");
    }

    /** What the older version's login leaves in MobileOAApp for a teacher of school 1001. */
    private void teacher(String phone) {
        // After the login, the user type is set to 2; the phone selects which seeded school 1001
        // account signs in.
        TeacherSession.login(server, phone, "1001").setUser_type_id("2");
    }

    private SearchView box() {
        SearchView box = Robolectric.buildActivity(SearchView.class, new Intent()).setup().get();
        // Idling the main looper runs the work the activity queued during setup; the rows still
        // arrive later, hence the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // the first page arrives from a worker thread
        ListView list = ((PullToRefreshListView) box.findViewById(R.id.pullList)).getRefreshableView();
        Host.waitFor(() -> !rows(list).isEmpty());
        return box;
    }

    /** Each row's texts, joined, of a list (a pull-to-refresh list without its header). */
    private static List<String> rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the wrapped
        // adapter is read to skip the header; item clicks on the list itself still count the
        // header, which is why the tests click position 1 for the first notice.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(String.join(" | ", Host.texts(a.getView(i, null, list))));
        }
        return out;
    }

    private static ListView pickList(Activity a) {
        ListView list = a.findViewById(R.id.notify_list);
        // Pickers fill their list from the server, so callers only get the list once its adapter
        // is set.
        Host.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * The title replaces the field's text, but the content is appended, so any text already in the
     * content field stays in front.
     */
    private static void write(Activity compose, String title, String text) {
        ((EditText) compose.findViewById(R.id.edbiaoti)).setText(title);
        ((EditText) compose.findViewById(R.id.edt_content)).append(text);
    }

    /**
     * Adds one class-to-parents notice from account 2101 of school 1001 to fsi_messages, so it
     * shows up in that teacher's sent box.
     */
    private void addSent(String id, String title, String time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message_id", id);
        m.put("school_id", "1001");
        m.put("msg_type", "class_to_parents");
        m.put("send_account_id", "2101");
        m.put("msg_title", title);
        m.put("msg", title + "的内容");
        m.put("send_time", time);
        m.put("info_show_type", "普通信息");
        m.put("info_type", "text");
        m.put("personal", "0");
        server.table("fsi_messages").add(m);
    }

    @Test
    public void sentBoxPagesFiltersAndOpensANoticeWithItsReadCounts() {
        // Nine notices with increasing send times are added; together with the seed data they fill
        // more than one page, and the latest of them is listed first.
        for (int i = 1; i <= 9; i++) {
            addSent("10" + i, "通知" + i, "2026-04-0" + i + " 08:00:00");
        }
        SearchView box = box();
        PullToRefreshListView pull = box.findViewById(R.id.pullList);
        ListView list = pull.getRefreshableView();
        // page 1: nine of the ten newest (the SMS copy 903 is not listed)
        assertEquals(9, rows(list).size());
        assertTrue(rows(list).get(0).contains("通知9"));

        // The refresh listener is read from the widget's private field and called directly, in
        // place of a pull-up gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        l.onPullUpToRefresh(pull);
        Host.waitFor(() -> rows(list).size() > 9);
        List<String> all = rows(list);
        // The second page adds two rows, giving 11 in all; the last row is a seeded notice showing
        // the sender's office and name together.
        assertEquals(11, all.size());
        assertTrue(all.get(10), all.get(10).contains("春游通知") && all.get(10).contains("三年级(1)班班主任 王老师"));

        EditText search = box.findViewById(R.id.edittext);
        search.setText("春游");
        // Firing the search editor action narrows the list to the single row whose title matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, rows(list).size());

        // Position 1 is the first data row, because position 0 is the header; this opens the only
        // notice left after the search.
        list.performItemClick(null, 1, 1);
        Activity detail = Host.next(box);
        assertTrue(detail instanceof TongzhiDetail);
        TextView counts = detail.findViewById(R.id.detail_counts);
        Host.waitFor(() -> counts.getText().length() > 0);
        // The read counts come from a later server call, so the test waits for the text before
        // checking for one read and two unread.
        assertEquals("已读 1 人   未读 2 人", counts.getText().toString());
        assertTrue(rows(detail.findViewById(R.id.notify_list)).contains("张小明  已读"));
    }

    @Test
    public void aRefreshedSentBoxShowsTheOfficeTheNoticesNowCome() {
        SearchView box = box();
        PullToRefreshListView pull = box.findViewById(R.id.pullList);
        ListView list = pull.getRefreshableView();
        // the teacher now heads another class; pulling down loads the box again
        server.table("staff").stream().filter(s -> "2101".equals(s.get("account_id"))).findFirst().get()
                .put("office_name", "四年级(1)班班主任");
        PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        // The pull-down reloads the first page, and its top row must show the office now stored
        // for the sender, not the office shown at the first load.
        l.onPullDownToRefresh(pull);
        Host.waitFor(() -> !rows(list).isEmpty());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("四年级(1)班班主任 王老师"));
    }

    @Test
    public void aSentBoxThatCannotBeLoadedSaysSo() {
        System.setProperty("http.proxyPort", "1"); // the network is down: nothing answers there
        Robolectric.buildActivity(SearchView.class, new Intent()).setup();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the load-failure toast is expected when the first load of the sent box cannot reach
        // the server.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeToTwoClassesWithReceiptAndSmsIsSentOnceEachAndCountedForEveryStudent() {
        SearchView box = box();
        box.findViewById(R.id.faqibutton).performClick();
        Activity compose = Host.next(box);
        compose.findViewById(R.id.tvselectclassname).performClick();
        Activity pick = Host.next(compose);
        ListView classes = pickList(pick);
        assertEquals("[三年级(1)班, 三年级(2)班, 四年级(1)班]", rows(classes).toString());
        classes.performItemClick(null, 0, 0);
        // Two classes are ticked by item clicks, and the confirm button returns the choice to a
        // compose screen.
        classes.performItemClick(null, 1, 1);
        pick.findViewById(R.id.notify_ok).performClick();
        // The compose screen is built by the test from the intent the picker recorded, so that the
        // test controls its lifecycle.
        ActivityController<FaqiTongzhi> shown = Robolectric.buildActivity(FaqiTongzhi.class, shadowOf(pick).getNextStartedActivity()).setup();
        compose = shown.get();
        assertEquals("[三年级(1)班, 三年级(2)班]", Host.texts(compose.findViewById(R.id.mylist)).toString());
        // the screen is stopped and shown again (a screen lock) before the notice is sent
        shown.pause().stop().restart().resume();

        // The title and text are written only after the screen has come back, so the picked
        // classes must have survived the stop and restart.
        write(compose, "运动会", "周五举行运动会");
        ((CheckBox) compose.findViewById(R.id.ckhuizhi)).setChecked(true);
        ((CheckBox) compose.findViewById(R.id.duanxin)).setChecked(true);
        compose.findViewById(R.id.fabu).performClick();
        // With both receipt and SMS ticked, one send makes two appendData requests, the receipt
        // notice first and the SMS copy second.
        Host.waitFor(() -> server.requests("appendData").size() == 2);
        JsonObject receipt = server.requests("appendData").get(0).getAsJsonObject("cond");
        JsonObject sms = server.requests("appendData").get(1).getAsJsonObject("cond");
        assertEquals("信息回复", receipt.get("info_show_type").getAsString());
        assertEquals("周五举行运动会", receipt.get("content").getAsString());
        // The receipt notice goes out once to both classes, with their ids joined by a comma, not
        // once per class.
        assertEquals("100101,100102", receipt.get("recv_class_id").getAsString());
        assertEquals("三年级(1)班班主任", receipt.get("office_name").getAsString());
        // The SMS copy puts the title in 《》 in front of the content.
        assertEquals("《运动会》周五举行运动会", sms.get("content").getAsString());
        assertEquals("SMS", sms.get("info_type").getAsString());

        // A newly built sent box reloads from the server; spaces are removed before the end check
        // so the spacing of the count columns does not matter.
        List<String> sent = rows(((PullToRefreshListView) box().findViewById(R.id.pullList)).getRefreshableView());
        // 8 students (6 + 2) got it, none has read it yet
        assertTrue(sent.get(0), sent.get(0).contains("运动会 | 周五举行运动会 | 三年级(1)班班主任 王老师") && sent.get(0).replace(" ", "").endsWith("|已读|0|未读|8"));
    }

    @Test
    public void noticeToChosenStudentsListsEachStudentsReceipt() {
        Activity compose = composeToFirstAndLastStudent();
        assertEquals("[张小明, 冯小雨]", Host.texts(compose.findViewById(R.id.mylist)).toString());

        write(compose, "作业", "请检查孩子作业");
        compose.findViewById(R.id.fabu).performClick();
        Host.waitFor(() -> server.requests("appendData").size() == 1);
        // Picked students go out as recv_user_id, the ids of the first and the last student joined
        // in list order.
        assertEquals("5001,5012", server.lastRequest("appendData").getAsJsonObject("cond").get("recv_user_id").getAsString());

        SearchView box = box();
        ((PullToRefreshListView) box.findViewById(R.id.pullList)).getRefreshableView().performItemClick(null, 1, 1);
        Activity detail = Host.next(box);
        assertTrue(detail instanceof HuizhiDetail && !(detail instanceof TongzhiDetail));
        ListView receipts = pickList(detail);
        // Each chosen student gets one receipt row, and both are still unread.
        assertEquals("[张小明  未读, 冯小雨  未读]", rows(receipts).toString());
    }

    @Test
    public void aStudentTakenOffTheChosenListIsNotSentTheNotice() {
        Activity compose = composeToFirstAndLastStudent();
        ((android.widget.AdapterView<?>) compose.findViewById(R.id.mylist)).performItemClick(null, 0, 0);

        // Clicking the first entry of the compose screen's recipient list removes that student, so
        // only the last student receives the notice.
        write(compose, "作业", "请检查孩子作业");
        compose.findViewById(R.id.fabu).performClick();
        Host.waitFor(() -> server.requests("appendData").size() == 1);
        assertEquals("5012", server.lastRequest("appendData").getAsJsonObject("cond").get("recv_user_id").getAsString());
    }

    /** 发起通知 → 选择学生: the first and the last of the 8 students, back on the compose screen. */
    private Activity composeToFirstAndLastStudent() {
        SearchView box = box();
        box.findViewById(R.id.faqibutton).performClick();
        Activity compose = Host.next(box);
        compose.findViewById(R.id.tvselectstudentname).performClick();
        Activity pick = Host.next(compose);
        ListView students = pickList(pick);
        // The picker lists eight students; positions 0 and 7 are the first and the last, and the
        // confirm button leads back to a compose screen.
        assertEquals(8, students.getAdapter().getCount());
        students.performItemClick(null, 0, 0);
        students.performItemClick(null, 7, 7);
        pick.findViewById(R.id.notify_ok).performClick();
        return Host.next(pick);
    }

    @Test
    public void classContactsStartANoticeToOneStudentOnlyOnceTitleAndTextAreGiven() {
        SearchView box = box();
        box.findViewById(R.id.refresh).performClick();
        Activity contacts = Host.next(box);
        ListView list = pickList(contacts);
        // Row 1 of the contacts list shows the class followed by the student's name; clicking it
        // starts a compose screen addressed to that student alone.
        assertEquals("三年级(1)班 李思思", rows(list).get(1));
        list.performItemClick(null, 1, 1);
        Activity compose = Host.next(contacts);
        assertEquals("[李思思]", Host.texts(compose.findViewById(R.id.mylist)).toString());

        compose.findViewById(R.id.fabu).performClick();
        // Sending with no title stops at the title check, and with a title but no content it stops
        // at the content check; neither sends anything, as the zero request count confirms.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) compose.findViewById(R.id.edbiaoti)).setText("请假");
        compose.findViewById(R.id.fabu).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("appendData").size());

        // write sets the title again and appends the text to the still-empty content field.
        write(compose, "请假", "明天请假一天");
        compose.findViewById(R.id.fabu).performClick();
        Host.waitFor(() -> server.requests("appendData").size() == 1);
        JsonObject cond = server.lastRequest("appendData").getAsJsonObject("cond");
        assertEquals("5002", cond.get("recv_user_id").getAsString());
        // A notice started from contacts goes only to that student's id and uses the plain info
        // show type, with no receipt.
        assertEquals("普通信息", cond.get("info_show_type").getAsString());
    }
}
