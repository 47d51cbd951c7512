/*
 * Robolectric tests of staff notices, run with the ShadowLocalActivityManager shadow. They cover
 * the inbox and send box on XiaoneiMain, reading a notice, read receipts, composing in
 * FaqiTongzhi, picking recipients in TongxunluXiaonei, and that picker's pages being destroyed
 * with it. Each test logs in through teacher() and finds lists with box() or collect(). It
 * compares rows as strings whose texts are joined by " | ". Some checks depend on the server's
 * state after earlier steps: a read mark survives an activity restart, and a sent notice lands in
 * another teacher's inbox.
 */
package com.abc.activity.xiaonei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.TeacherSession;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.tongxunlu.XiaoneiTongxunluMainActivity;
import com.abc.oa.R;
import com.android.activity.appstart.ShadowLocalActivityManager;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/** Staff notices: inbox and send box (XiaoneiMain), a notice read, composing to people and departments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class StaffNoticeTest {
    /** The host opens the staff notices by their action. */
    private static final String STAFF_NOTICES = "com.android.oa.pa.action.XIAONEI";
    /**
     * Replaced by a fresh server before every test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // The static instance survives between tests in one JVM. Nulling it stops a previous
        // test's recipient selection from carrying over.
        ReflectionHelpers.setStaticField(OnlyAllBean.class, "instance", null);
    }

    /** What the older version's login leaves in MobileOAApp for a teacher of school 1001. */
    private void teacher(String phone) {
        TeacherSession.login(server, phone, "1001").setUser_type_id("2");
    }

    /**
     * Header and footer views are dropped by unwrapping HeaderViewListAdapter, so only data rows
     * count. Each row becomes one string, for example "... | 教研会 | ... | 未读".
     */
    private static List<String> rows(AbsListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(String.join(" | ", Host.texts(a.getView(i, null, list))));
        }
        return out;
    }

    /**
     * Depth-first walk in child order. A ListView is collected but not searched inside, and other
     * non-group views are ignored.
     */
    private static void collect(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Idling first lets posted loads finish before the pull-to-refresh wrapper's inner ListView is
     * returned.
     */
    private static ListView box(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) main.findViewById(R.id.pullList)).getRefreshableView();
    }

    @Test
    public void inboxMarksANoticeReadAndTheSendBoxShowsItsReceipts() {
        teacher("13900000021");
        ActivityController<? extends Activity> c = Host.open(new Intent(STAFF_NOTICES)).setup();
        XiaoneiMain main = (XiaoneiMain) c.get();
        List<String> inbox = rows(box(main));
        assertEquals(2, inbox.size());
        // each row with its sender's office
        assertTrue(inbox.get(0), inbox.get(0).contains("总务主任 赵老师") && inbox.get(0).contains("领取教具") && inbox.get(0).endsWith("已读"));
        assertTrue(inbox.get(1), inbox.get(1).contains("教导主任 李老师") && inbox.get(1).contains("教研会") && inbox.get(1).endsWith("未读"));

        // Click positions count the header ahead of the rows, so position 2 is the second notice,
        // 教研会.
        box(main).performItemClick(null, 2, 2);
        Activity detail = Host.next(main);
        assertEquals("教研会", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("周二下午教研会，请准时参加。", ((TextView) detail.findViewById(R.id.detail_msg)).getText().toString());
        JsonObject read = server.lastRequest("inbox_fsi_messages_read").getAsJsonObject("cond");
        // Opening the notice reports it read by its message id.
        assertEquals("911", read.get("message_id").getAsString());
        // Restarting the activity makes it reload, and the server's read mark now shows on the
        // second row.
        c.pause().stop().restart().start().resume();
        assertTrue(rows(box(main)).get(1).endsWith("已读"));

        main.findViewById(R.id.fajian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = rows(box(main));
        assertEquals(1, sent.size());
        // Spaces are removed before matching, so the tail "|已读|0|未读|1" means 0 recipients read and
        // 1 unread.
        assertTrue(sent.get(0), sent.get(0).contains("调课") && sent.get(0).replace(" ", "").endsWith("|已读|0|未读|1"));
        box(main).performItemClick(null, 1, 1);
        Activity receipts = Host.next(main);
        TextView counts = receipts.findViewById(R.id.detail_counts);
        // The counts are filled in after the receipt request answers, so the test waits for text.
        Host.waitFor(() -> counts.getText().length() > 0);
        assertEquals("已读 0 人   未读 1 人", counts.getText().toString());
    }

    @Test
    public void noticeToAPersonAndADepartmentReachesTheirInboxesOnce() {
        teacher("13900000021");
        XiaoneiMain main = (XiaoneiMain) Host.open(new Intent(STAFF_NOTICES)).setup().get();
        main.findViewById(R.id.fajian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.faqibutton).performClick();
        // The controller is kept so the compose screen can later be cycled back to the front.
        ActivityController<FaqiTongzhi> fc = Robolectric.buildActivity(FaqiTongzhi.class, shadowOf(main).getNextStartedActivity()).setup();
        FaqiTongzhi compose = fc.get();

        compose.findViewById(R.id.tvselectclassname).performClick();
        TongxunluXiaonei picker = (TongxunluXiaonei) Host.next(compose);
        List<ListView> lists = new ArrayList<>();
        collect(picker.findViewById(R.id.tabpager), lists);
        // Both pages live under one pager, and the people page's context is
        // XiaoneiTongxunluMainActivity. Testing the context, rather than relying on tree order,
        // decides which list is people and which is departments.
        ListView people = lists.get(0).getContext() instanceof XiaoneiTongxunluMainActivity ? lists.get(0) : lists.get(1);
        ListView depts = people == lists.get(0) ? lists.get(1) : lists.get(0);
        Host.waitFor(() -> people.getAdapter() != null && depts.getAdapter() != null);
        assertEquals("[王老师, 李老师, 赵老师, 钱老师]", rows(people).toString());
        // Position 1 here is 李老师, as the recipient list checked below shows, and the department
        // list's position 1 is 总务处.
        people.performItemClick(null, 1, 1);
        depts.performItemClick(null, 1, 1);
        assertEquals("已选择 1 人, 1 个部门",
                ((TextView) ((Activity) people.getContext()).findViewById(R.id.notify_count)).getText().toString());
        picker.finish();
        // Bringing the compose screen back fills mylist with the picked department, then the
        // person.
        fc.pause().stop().restart().start().resume();
        assertEquals("[总务处, 李老师]", rows(compose.findViewById(R.id.mylist)).toString());
        // leaving the screen and coming back (onRestart again) keeps each recipient once
        fc.pause().stop().restart().start().resume();

        ((EditText) compose.findViewById(R.id.edbiaoti)).setText("期末安排");
        ((EditText) compose.findViewById(R.id.edt_content)).append("下周一开始期末考试");
        ((CheckBox) compose.findViewById(R.id.ckhuizhi)).setChecked(true);
        ((CheckBox) compose.findViewById(R.id.duanxin)).setChecked(true);
        compose.findViewById(R.id.fabu).performClick();
        Host.waitFor(() -> server.requests("appendData").size() == 2);
        JsonObject receipt = server.requests("appendData").get(0).getAsJsonObject("cond");
        // The department and the person come out as three comma-joined user ids with none
        // repeated.
        assertEquals("3103,3104,3102", receipt.get("recv_user_id").getAsString());
        assertEquals("下周一开始期末考试", receipt.get("content").getAsString());
        // The second appendData is the SMS copy, sent because the 短信 box was checked.
        assertEquals("SMS", server.requests("appendData").get(1).getAsJsonObject("cond").get("info_type").getAsString());

        teacher("13900000022");
        // Logging in as another teacher shows the new notice first and unread. A size of 2 proves
        // it arrived only once.
        List<String> inbox = rows(box(Host.open(new Intent(STAFF_NOTICES)).setup().get()));
        assertTrue(inbox.get(0), inbox.get(0).contains("期末安排 | 下周一开始期末考试") && inbox.get(0).endsWith("未读"));
        assertEquals(2, inbox.size());
    }

    @Test
    public void leavingTheRecipientPickerDestroysItsPages() {
        teacher("13900000021");
        ActivityController<TongxunluXiaonei> picker = Robolectric.buildActivity(TongxunluXiaonei.class,
                new Intent().putExtra("name", "3")).setup();
        List<ListView> lists = new ArrayList<>();
        collect(picker.get().findViewById(R.id.tabpager), lists);
        Host.waitFor(() -> lists.get(0).getAdapter() != null && lists.get(1).getAdapter() != null);
        picker.pause().stop().destroy();
        // Each page's context is its own activity. Destroying the picker must destroy both of
        // them.
        assertTrue(((Activity) lists.get(0).getContext()).isDestroyed());
        assertTrue(((Activity) lists.get(1).getContext()).isDestroyed());
    }
}
