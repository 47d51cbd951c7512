/*
 * Tests the tile grid of SchoolBasedManagementFragment on MainAct, logged in against a
 * StandInServer. setUp waits for the fragment's view and six bound tiles, and tap clicks one tile
 * and returns the intent main started, or null. Local tiles open fixed activities, and an h5
 * module opens WebActivity with its Function. A module of another type starts nothing and shows a
 * toast.
 */
package com.android.oa.pa.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.activity.CurriculumAct;
import com.android.oa.pa.activity.MainAct;
import com.android.oa.pa.activity.MoralEducationViewAct;
import com.android.oa.pa.activity.ResultsQueryAct;
import com.android.oa.pa.activity.WebActivity;
import com.android.oa.pa.bean.Function;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolBasedManagementFragmentTest {
    private StandInServer server;
    private MainAct main;
    /**
     * Set in setUp once six tiles are bound; tap indexes into it by position.
     */
    private RecyclerView tiles;

    @Before
    public void setUp() {
        server = Host.start();
        Host.login(server, "13800000001", "1001");
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Fragments are added after setup returns, so page() is polled until it and its view
        // exist.
        Host.waitFor(() -> page() != null && page().getView() != null);
        tiles = page().getView().findViewById(R.id.function_recycle);
        // the three local tiles and the school's three modules for guardians
        Host.waitFor(() -> tiles.getAdapter().getItemCount() == 6 && tiles.getChildCount() == 6);
    }

    private Fragment page() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolBasedManagementFragment) return f;
        }
        return null;
    }

    private Intent tap(int position) {
        tiles.getChildAt(position).performClick();
        // Null when the click started nothing, which moduleThatIsNotH5IsNotOpenYet relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void localTilesAndTheSchoolsModulesOpenTheirScreens() {
        assertEquals(Arrays.asList("成绩查询", "德育查看", "课程表", "认知测评报告", "考试分析"), Host.texts(tiles));
        // The modules were requested for client GUARDIAN.
        assertEquals("GUARDIAN", server.lastRequest("get_appModule").getAsJsonObject("cond").get("client").getAsString());
        // Positions 0 to 2 are the local tiles, and each opens its own activity.
        assertEquals(ResultsQueryAct.class.getName(), tap(0).getComponent().getClassName());
        assertEquals(MoralEducationViewAct.class.getName(), tap(1).getComponent().getClassName());
        assertEquals(CurriculumAct.class.getName(), tap(2).getComponent().getClassName());
    }

    @Test
    public void h5ModuleOpensTheWebScreenWithTheModule() {
        // Position 4 is the h5 module; its Function travels as the parcelable extra "function",
        // the same extra WebActivityTest builds by hand.
        Intent web = tap(4);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Function module = web.getParcelableExtra("function");
        assertEquals("考试分析", module.getModule_name());
        assertEquals("http://h5.school1001.example/exam/analysis", module.getModule_url());
    }

    @Test
    public void moduleThatIsNotH5IsNotOpenYet() {
        // Position 5 is a module whose type is not h5: no activity starts, and a toast reports
        // that it is not open.
        assertNull(tap(5));
        assertEquals("功能开发中，暂未开放", ShadowToast.getTextOfLatestToast());
    }
}
