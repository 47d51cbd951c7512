/*
 * Robolectric tests of Appstart, the start screen of the launcher entry 校智达家校（旧版）. With no saved
 * school it goes to FirstLogin without fetching modules or setting an api url. With a saved school
 * it goes to Login. If Login's api url is also saved, it first fetches the ADGUARDIAN modules and
 * shows SevenActivity, whose skip button leads on to Login.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.abc.fjoa.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = (MobileOAApp) RuntimeEnvironment.getApplication();
    }

    /** The launcher's 校智达家校（旧版） entry, beside the new version's. */
    private static Activity launch() {
        // Launching by label must land on Appstart itself.
        Activity start = Host.launch("校智达家校（旧版）").setup().get();
        assertEquals(Appstart.class, start.getClass());
        return start;
    }

    /**
     * Waits for the next started intent, consumes it, and returns its class name.
     */
    private static String next(Activity from) {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void firstStartAddsASchool() {
        Activity start = launch();
        assertEquals(FirstLogin.class.getName(), next(start));
        assertEquals(0, server.requests("get_appModule").size());
        assertNull(app.getApiUrl());
    }

    @Test
    public void savedSchoolGoesToLogin() {
        // Saves school 1001 as the one to start with.
        SchoolUtil.add_Init_School("1001", "阳光实验小学", "3", "13800000002", app);
        Activity start = launch();
        assertEquals(Login.class.getName(), next(start));
    }

    @Test
    public void adModulesOfTheLastSchoolShowFirst() {
        SchoolUtil.add_Init_School("1001", "阳光实验小学", "3", "13800000002", app);
        // the api url Login keeps after get_api_url
        app.getSharedPreferences("jxadsetschoolapiurl", 0).edit()
                .putString("jxadschoolapiurl", "http://school1001.api.example/api_abc/api-s1.php").commit();
        Activity start = launch();
        Activity seven = Host.next(start);
        assertEquals(SevenActivity.class, seven.getClass());
        JsonObject asked = server.lastRequest("get_appModule");
        assertEquals("ADGUARDIAN", asked.getAsJsonObject("cond").get("client").getAsString());
        assertEquals("/api_abc/api-msg.php", server.requests().get(0).get("path").getAsString());
        // The app keeps both modules in server order, 秋季研学报名 first.
        assertEquals(2, app.getWebUrlListADMokuai().size());
        assertEquals("秋季研学报名", app.getWebUrlListADMokuai().get(0).getModule_name());

        // The page is the first child of the content root, and its second child is the skip
        // button.
        ViewGroup page = (ViewGroup) ((ViewGroup) seven.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("跳过", ((Button) page.getChildAt(1)).getText().toString());
        page.getChildAt(1).performClick();
        assertEquals(Login.class.getName(), next(seven));
    }
}
