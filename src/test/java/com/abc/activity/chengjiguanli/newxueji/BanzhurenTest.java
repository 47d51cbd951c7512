package com.abc.activity.chengjiguanli.newxueji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.abc.activity.TeacherSession;
import com.abc.wechat.R;
import com.android.oa.pa.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BanzhurenTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        TeacherSession.login(server, "13900000031", "1002");
    }

    /**
     * Robolectric records started activities, and getNextStartedActivity takes the next one off
     * that record, so each tap must be read once and in click order; a tile that starts nothing
     * yields null, and the caller's getComponent then throws.
     */
    private Intent tap(Banzhuren screen, int tile) {
        screen.findViewById(tile).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheRosterAndTheScreensOfTheTeachersClass() {
        // The screen is reached by its intent action through Host, not by class, and setup drives
        // it to resumed before any tile is clicked.
        Banzhuren screen = (Banzhuren) Host.open(new Intent("com.android.oa.pa.action.BANZHUREN")).setup().get();

        // The roster tile is checked by class name only; the other tiles are checked by their full
        // package/class component plus the extras their target screens need.
        assertEquals(StudyChaXun.class.getName(), tap(screen, R.id.lnxueji).getComponent().getClassName());
        Intent cadres = tap(screen, R.id.lnbanganbu);
        assertEquals("com.android.oa.pa/com.android.activity.notice.GongGaoTongZhi", cadres.getComponent().flattenToString());
        assertEquals("21", cadres.getStringExtra("grade_id"));
        Intent dorm = tap(screen, R.id.lnjisusheng);
        assertEquals("com.android.oa.pa/com.abc.activity.huiyi.WebviewActivity", dorm.getComponent().flattenToString());
        assertEquals("http://h5.school1002.example/dorm", dorm.getStringExtra("url"));
        assertEquals("com.android.oa.pa/com.abc.activity.jiaxiao.SearchView", tap(screen, R.id.lnjiaxiao).getComponent().flattenToString());
    }
}
