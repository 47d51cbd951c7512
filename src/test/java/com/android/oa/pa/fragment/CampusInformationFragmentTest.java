/*
 * Tests the notice list of CampusInformationFragment as MainAct first shows it, against a
 * logged-in StandInServer. openNotices builds MainAct and waits for the notice request, the
 * fragment's view and three bound rows. page finds the fragment among the support fragments. One
 * test opens a notice's details; the other empties the notices table first.
 */
package com.android.oa.pa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.activity.MainAct;
import com.android.oa.pa.activity.NoticeDetailsAct;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class CampusInformationFragmentTest {
    private StandInServer server;
    private MainAct main;

    @Before
    public void setUp() {
        server = Host.start();
        Host.login(server, "13800000001", "1001");
    }

    private RecyclerView openNotices() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The fragment and its view may not exist yet when setup returns, so page() is looked up
        // on every poll, alongside the check that the notice request was made.
        Host.waitFor(() -> server.lastRequest("get_notice_family") != null && page() != null && page().getView() != null);
        RecyclerView notices = page().getView().findViewById(R.id.notice_recycle);
        // Both counts are checked: the adapter can hold three items before the rows are laid out
        // as children.
        Host.waitFor(() -> notices.getAdapter().getItemCount() == 3 && notices.getChildCount() == 3);
        return notices;
    }

    private Fragment page() {
        // Returns the first CampusInformationFragment, or null while none has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CampusInformationFragment) return f;
        }
        return null;
    }

    @Test
    public void showsTheThreeLatestNoticesAndOpensOne() {
        RecyclerView notices = openNotices();
        assertEquals(Arrays.asList("期末考试安排", "家长会通知", "秋季运动会"),
                Arrays.asList(Host.texts(notices.getChildAt(0)).get(0), Host.texts(notices.getChildAt(1)).get(0),
                        Host.texts(notices.getChildAt(2)).get(0)));
        // The list asks for pageNow 0, the first page.
        assertEquals("0", server.lastRequest("get_notice_family").getAsJsonObject("cond").get("pageNow").getAsString());

        // Taps the second row and expects its notice's title, body, department and send time on
        // the details screen.
        notices.getChildAt(1).performClick();
        Activity details = Host.next(main);
        assertTrue(details instanceof NoticeDetailsAct);
        assertTrue(Host.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("家长会通知",
                "各位家长：关于家长会通知的具体事项请见本通知，请配合学校做好相关工作。", "德育处", "2026-11-24 08:00:00")));
    }

    @Test
    public void noNoticesShowEmptyRowsThatOpenNothing() {
        // With the table emptied, the adapter still reports three rows, as openNotices waits for,
        // but they hold no text.
        server.table("notices").clear();
        RecyclerView notices = openNotices();
        assertEquals("暂无数据!", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.texts(notices).isEmpty());
        // An empty row starts no activity when tapped.
        notices.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
