/*
 * Robolectric tests of the voting screens. They cover the activity list opened from the 投票活动 tile,
 * one activity's entrants, voting for an entrant, an entrant's photos, and the card-scan voting
 * used by activity 6002. Most tests start from entrants, which finds the activity row whose
 * btn_voting holds the given id in its tag_first tag. It clicks that button and waits for the
 * entrant list to fill. Assertions compare the texts of laid-out rows with the cond objects of the
 * requests the server recorded. The photo test feeds a two-finger pinch, built by pinch and event,
 * to the zoomable view.
 */
package com.android.activity.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.ye.life.LifeSession;
import com.android.code.CaptureActivity;
import com.android.oa.pa.Host;
import com.android.wrapper.DragImageView;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        // The user logs in with id 3001 at school 1001, and both values must reach the activity
        // list request.
        app = HomeSession.logIn(server, "13800000001", "1001", "123456");
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView1);
    }

    /** Waits for n rows and lays them all out (the rows are taller than the screen's share). */
    private static void waitRows(ListView l, int n) {
        Host.waitFor(() -> l.getAdapter().getCount() == n);
        shadowOf(l).populateItems();
    }

    private static String votes(ListView l, int row) {
        // Lays the rows out again before reading, so the button text comes from the adapter's
        // current data.
        shadowOf(l).populateItems();
        return ((android.widget.Button) l.getChildAt(row).findViewById(R.id.btn_zan)).getText().toString();
    }

    private Active_List activities() {
        return (Active_List) LifeSession.fromGrid(app, "投票活动");
    }

    /** Entrants of an activity as its row's 参赛投票 button opens them. */
    private Active_Parter entrants(String votingListId) {
        Active_List list = activities();
        ListView l = list(list);
        shadowOf(l).populateItems();
        // Clicks each row whose tag matches; if no row carries the id, nothing is clicked before
        // Host.next.
        for (int i = 0; i < l.getChildCount(); i++) {
            View b = l.getChildAt(i).findViewById(R.id.btn_voting);
            if (votingListId.equals(b.getTag(R.id.tag_first))) b.performClick();
        }
        Active_Parter parter = (Active_Parter) Host.next(list);
        // Waits only for a non-empty list; tests then call waitRows for an exact count.
        Host.waitFor(() -> list(parter).getAdapter().getCount() > 0);
        return parter;
    }

    private static List<String> names(ListView l) {
        shadowOf(l).populateItems();
        String[] out = new String[l.getChildCount()];
        for (int i = 0; i < out.length; i++) out[i] = Host.texts(l.getChildAt(i).findViewById(R.id.name)).get(0);
        return Arrays.asList(out);
    }

    @Test
    public void activitiesOfTheSchoolOpenTheirPage() {
        Active_List list = activities();
        ListView l = list(list);
        shadowOf(l).populateItems();
        // A row's texts are the title and its three buttons; the last button reads 查看 or 报名
        // depending on the activity.
        assertEquals(Arrays.asList("冬季绘画比赛", "活动详情", "参赛投票", "查看"), Host.texts(l.getChildAt(0)));
        assertEquals(Arrays.asList("校园歌手评选", "活动详情", "参赛投票", "报名"), Host.texts(l.getChildAt(1)));
        assertEquals(2, l.getChildCount());
        JsonObject cond = server.lastRequest("get_voting_list_h").getAsJsonObject("cond");
        assertEquals("1001", cond.get("school_id").getAsString());
        assertEquals("3001", cond.get("user_id").getAsString());

        l.getChildAt(0).findViewById(R.id.btn_Content).performClick();
        Active_Content page = (Active_Content) Host.next(list);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://school1001.famschinter.example/Publicvote/wapcontent?vid=6001", url);
        assertTrue(Host.page(url).contains("<h1>冬季绘画比赛</h1><p>冬季绘画比赛，欢迎参与</p>"));
    }

    @Test
    public void entrantsComeThreeAPageByVotesOrByTime() {
        Active_Parter parter = entrants("6001");
        ListView l = list(parter);
        // Entrants come three to a page.
        waitRows(l, 3);
        assertEquals(Arrays.asList("张小明", "李小红", "周一鸣"), names(l));
        assertEquals("投票：2", votes(l, 0));
        // Waits until the server has answered 200 for an entrant's photo on the school's host, so
        // the image load ends before the page changes.
        Host.waitFor(() -> server.requests().stream().anyMatch(q -> "/uploads/vote/6103.png".equals(q.get("path").getAsString())
                && "school1001.famschinter.example".equals(q.get("host").getAsString()) && q.get("status").getAsInt() == 200));
        View bottom = parter.findViewById(R.id.bottom);
        // Button01 moves to page 2, which holds the one remaining entrant, so the activity has
        // four.
        bottom.findViewById(R.id.Button01).performClick();
        waitRows(l, 1);
        assertEquals(Arrays.asList("王小雨"), names(l));

        parter.findViewById(R.id.activity_theme).performClick();
        // The popup is a private field, so reflection reads it; its first choice switches the
        // order to time.
        PopupWindow popup = ReflectionHelpers.getField(parter, "mSpinerPopWindow");
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView();
        shadowOf(choices).populateItems();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertEquals("参赛人(按时间)", Host.texts(parter.findViewById(R.id.activity_theme)).get(0));
        ((EditText) bottom.findViewById(com.android.oa.pa.R.id.editText1)).setText("1");
        bottom.findViewById(R.id.button2).performClick();
        // Besides the count, the first name must change, since the earlier vote-ordered page 1
        // also had three rows.
        Host.waitFor(() -> l.getAdapter().getCount() == 3 && names(l).get(0).equals("王小雨"));
        assertEquals(Arrays.asList("王小雨", "周一鸣", "张小明"), names(l));
        // order_name 0 is what the request carries for time order.
        assertEquals("0", server.lastRequest("get_all_voting_user_h").getAsJsonObject("cond").get("order_name").getAsString());

        // a page past the last one: page 1 stays, and so does its number
        ((EditText) bottom.findViewById(com.android.oa.pa.R.id.editText1)).setText("5");
        // Page 5 lies past the last page, so a toast is shown and neither the rows nor the typed
        // number stay changed.
        bottom.findViewById(R.id.button2).performClick();
        Host.waitFor(() -> "已经是最后一页.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((EditText) bottom.findViewById(com.android.oa.pa.R.id.editText1)).getText().toString());
    }

    @Test
    public void aVoteIsCountedByTheServerAndShownOnTheRow() {
        Active_Parter parter = entrants("6001");
        ListView l = list(parter);
        waitRows(l, 3);
        // Votes for the second entrant, whose count then rises to 2.
        l.getChildAt(1).findViewById(R.id.btn_zan).performClick();
        Host.waitFor(() -> "投票：2".equals(votes(l, 1)));
        JsonObject cond = server.lastRequest("vote_h").getAsJsonObject("cond");
        // The vote names entrant 6101 and uses the logged-in phone number as account.
        assertEquals("6101", cond.get("voting_user_id").getAsString());
        assertEquals("13800000001", cond.get("account_user_code").getAsString());
        // Four rows after this vote: three before it plus this one.
        assertEquals(3 + 1, server.table("voting_votes").size());
    }

    @Test
    public void anEntrantsPhotosOpenOneZoomable() {
        Active_Parter parter = entrants("6001");
        ListView l = list(parter);
        waitRows(l, 3);
        l.getChildAt(1).findViewById(R.id.works).performClick();
        Active_Works works = (Active_Works) Host.next(parter);
        GridView grid = works.findViewById(com.android.oa.pa.R.id.gridview);
        shadowOf(grid).populateItems();
        // The entrant has two photos, and the first cell is labelled 1.
        assertEquals(2, grid.getChildCount());
        assertEquals("1", Host.texts(grid.getChildAt(0)).get(0));
        assertEquals("6101", server.lastRequest("get_user_vote_photo_h").getAsJsonObject("cond").get("voting_user_id").getAsString());

        grid.getChildAt(1).findViewById(R.id.photo).performClick();
        Intent show = shadowOf(works).getNextStartedActivity();
        // The full image URL travels to the viewer in the path extra.
        assertEquals("http://school1001.famschinter.example/uploads/vote/6502.png", show.getStringExtra("path"));
        ShowDragImage image = Robolectric.buildActivity(ShowDragImage.class, show).setup().get();
        DragImageView view = image.findViewById(R.id.div_main);
        // Spreads the fingers from 100 to 300 pixels apart; the image matrix's x scale must then
        // exceed 1.5.
        pinch(view, 100, 300);
        float[] matrix = new float[9];
        view.getImageMatrix().getValues(matrix);
        assertTrue(matrix[Matrix.MSCALE_X] > 1.5f);
    }

    /** Two fingers moving apart from a gap of `from` to `to` pixels. */
    private static void pinch(View v, int from, int to) {
        // All events share this down time; event times count up from it.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // ACTION_DOWN passes a pointer count of 1, so obtain reads only the first of the two
        // coords.
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, props, 1, 200 - from / 2, 200 + from / 2));
        // The second finger goes down at pointer index 1, which is shifted into the action by
        // ACTION_POINTER_INDEX_SHIFT.
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, 200 - from / 2, 200 + from / 2));
        for (int step = 1; step <= 10; step++) {
            // The gap grows linearly over ten moves 20 ms apart, from 100 to 300 giving 120, 140
            // and so on up to 300, with the fingers kept symmetric about x = 200.
            int gap = from + (to - from) * step / 10;
            v.dispatchTouchEvent(event(t + step * 20, MotionEvent.ACTION_MOVE, props, 2, 200 - gap / 2, 200 + gap / 2));
        }
        // Lifts pointer index 1 at t + 240, while the fingers are still at the final gap.
        v.dispatchTouchEvent(event(t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, 200 - to / 2, 200 + to / 2));
    }

    private static MotionEvent event(long time, int action, MotionEvent.PointerProperties[] props, int n, int x0, int x1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = 200;
        coords[1].x = x1;
        coords[1].y = 200;
        // Both pointers lie at y = 200; metaState and buttonState are 0, x and y precision 1, and
        // device id, edge flags, source and flags 0.
        return MotionEvent.obtain(time, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void scannedVotesSendTheSchoolNumberAsAccountAndTheScannedCardAsCardPhone() {
        // Activity 6002 has one entrant and votes by scanning a card.
        Active_Parter parter = entrants("6002");
        ListView l = list(parter);
        waitRows(l, 1);
        // type 2: voting goes through a scan of the voter's card
        l.getChildAt(0).findViewById(R.id.btn_zan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(parter).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(306, scan.requestCode);
        // The scan for an own vote uses request code 306 and is answered with result code 307 and
        // the card text in RESULT.
        shadowOf(parter).receiveResult(scan.intent, 307, new Intent().putExtra("RESULT", "CARD-88"));
        Host.waitFor(() -> server.lastRequest("vote_h") != null);
        JsonObject own = server.lastRequest("vote_h").getAsJsonObject("cond");
        // For a scanned vote the account is the school number 20230101, not the phone number.
        assertEquals("20230101", own.get("account_user_code").getAsString());
        assertEquals("CARD-88", own.get("card_phone").getAsString());

        // 代投: the scan gives the other voter's card, then 代刷输入学号 their school number
        l.getChildAt(0).findViewById(com.android.oa.pa.R.id.btn_instd).performClick();
        scan = shadowOf(parter).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Voting for someone else scans with request code 25, and its answer carries the card in
        // both RESULT and contents.
        assertEquals(25, scan.requestCode);
        shadowOf(parter).receiveResult(scan.intent, 307, new Intent().putExtra("RESULT", "CARD-99").putExtra("contents", "CARD-99"));
        ShadowActivity.IntentForResult typed = shadowOf(parter).getNextStartedActivityForResult();
        assertEquals(Active_Voting_Other.class.getName(), typed.intent.getComponent().getClassName());
        // The typing screen is built from the recorded intent because it is not started
        // automatically.
        Active_Voting_Other typing = Robolectric.buildActivity(Active_Voting_Other.class, typed.intent).setup().get();
        ((EditText) typing.findViewById(R.id.login_edit_account)).setText(" 20230107 ");
        typing.findViewById(R.id.button2).performClick();
        assertTrue(typing.isFinishing());
        // Its result is handed back by hand; the school number typed with spaces arrives trimmed
        // as 20230107.
        shadowOf(parter).receiveResult(typed.intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        Host.waitFor(() -> server.lastRequest("vote_other_h") != null);
        JsonObject other = server.lastRequest("vote_other_h").getAsJsonObject("cond");
        assertEquals("20230107", other.get("account_user_code").getAsString());
        assertEquals("CARD-99", other.get("card_phone").getAsString());
        // The vote for the other voter raises the entrant's count to 2.
        Host.waitFor(() -> "投票：2".equals(votes(l, 0)));
    }
}
