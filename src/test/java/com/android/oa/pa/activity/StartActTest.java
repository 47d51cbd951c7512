package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        server.table("app_version").get(0).put("verCode", "5");
        server.table("app_version").get(0).put("msg", "修复了若干问题");
        Robolectric.buildActivity(StartAct.class).setup();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.text_cont)).getText().toString());
    }

    @Test
    public void firstRunGoesOnToFindTheSchool() {
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        Activity next = Host.next(start);
        assertTrue(next instanceof EnterAccountAct);
        assertEquals(1, server.requests("get_family_app_version").size());
    }

    @Test
    public void savedSchoolGoesOnToLogin() {
        SPUtils.put("SCHOOL_JX_SCHOOL", "{'school_id':'1001','school_name':'阳光实验小学','user_type_id':'3',"
                + "'school_type':'1','logo':'','welcom_logo':'','about_logo':'','copy_right':'','about_content':''}");
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginAct.class.getName(),
                org.robolectric.Shadows.shadowOf(start).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("0", org.robolectric.Shadows.shadowOf(start).peekNextStartedActivity().getStringExtra("TAG"));
    }
}
