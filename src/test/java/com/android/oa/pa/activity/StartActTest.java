/*
 * Covers StartAct's startup, which asks the server for the app version once per start. It shows
 * VersionDialog with the server's message when the version row carries a newer verCode. Otherwise
 * it moves on: to EnterAccountAct with no saved school, or to LoginAct with TAG "0" when SPUtils
 * holds one. The permission test denies storage and internet, answers request 1010 by hand, and
 * checks that the next screen starts once.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.dialog.VersionDialog;
import com.android.oa.pa.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartActTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    @Test
    public void newerVersionShowsTheServersMessage() {
        // The server's first app_version row is edited before the activity starts, so the version
        // check sees verCode 105 and the new message.
        server.table("app_version").get(0).put("verCode", "105");
        server.table("app_version").get(0).put("msg", "修复了若干问题");
        Robolectric.buildActivity(StartAct.class).setup();
        // The dialog appears only after the server answers, so the test waits for it before
        // reading the message view.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.text_cont)).getText().toString());
    }

    @Test
    public void firstRunGoesOnToFindTheSchool() {
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        Activity next = Host.next(start);
        assertTrue(next instanceof EnterAccountAct);
        // One start makes exactly one version request.
        assertEquals(1, server.requests("get_family_app_version").size());
    }

    @Test
    public void grantingThePermissionsAtThePromptOpensTheNextScreenOnce() {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        // With both permissions denied, StartAct asks for them on create, with request code 1010.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        ActivityController<StartAct> controller = Robolectric.buildActivity(StartAct.class).setup();
        StartAct start = controller.get();
        assertEquals(1010, shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(start).getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result is delivered between pause and resume, as happens when an activity sits
        // behind the system's permission prompt.
        controller.pause();
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        start.onRequestPermissionsResult(1010, asked, new int[]{0, 0});
        controller.resume();
        assertTrue(Host.next(start) instanceof EnterAccountAct);
        // Waits 1.5 s of wall-clock time, so that a second, delayed start would be caught by the
        // null check below.
        long later = System.currentTimeMillis() + 1500;
        Host.waitFor(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(1, server.requests("get_family_app_version").size());
    }

    @Test
    public void savedSchoolGoesOnToLogin() {
        // Stores a school as a JSON string under SCHOOL_JX_SCHOOL; with it saved, StartAct goes to
        // LoginAct rather than EnterAccountAct.
        SPUtils.put("SCHOOL_JX_SCHOOL", "{'school_id':'1001','school_name':'阳光实验小学','user_type_id':'3',"
                + "'school_type':'1','logo':'','welcom_logo':'','about_logo':'','copy_right':'','about_content':''}");
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so the same intent can be read again
        // in the two assertions.
        Host.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginAct.class.getName(),
                shadowOf(start).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("0", shadowOf(start).peekNextStartedActivity().getStringExtra("TAG"));
    }
}
