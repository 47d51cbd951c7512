/*
 * Drives the first-login screen end to end against the StandInServer from Host.start. The test
 * types an account, presses search and waits for the school container to fill, then checks the
 * request the server logged, the result label and the rows. Choosing a school goes through a
 * confirmation dialog. It must then start Login, set the app's school id, keep the user name under
 * "userName" in the "perference" preferences and leave exactly one school row in the local DBUtil
 * database. An account with only teacher schools gets nothing to choose and starts no activity.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.sql.DBUtil;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {
    private StandInServer server;
    private FirstLogin act;
    /**
     * This is the container the found schools go into. find waits on its child count, so read it
     * only after find has run.
     */
    private LinearLayout schools;

    @Before
    public void setUp() {
        server = Host.start();
        // setup takes the activity through create, start and resume, so its views exist before
        // findViewById.
        act = Robolectric.buildActivity(FirstLogin.class).setup().get();
        schools = act.findViewById(R.id.linerlayout_school);
    }

    private void find(String account) {
        ((EditText) act.findViewById(R.id.login_edit_account)).setText(account);
        act.findViewById(R.id.button2).performClick();
        // The count also rises above zero when no school can be offered, because a single message
        // row is added then. This wait therefore ends for both outcomes.
        Host.waitFor(() -> schools.getChildCount() > 0);
    }

    private String found() {
        return ((TextView) act.findViewById(R.id.textView1)).getText().toString();
    }

    @Test
    public void accountFindsItsSchoolsAndTheChosenOneIsStored() {
        find("13800000001");
        assertEquals("13800000001",
                server.lastRequest("get_school_list").getAsJsonObject("cond").get("USERNAME").getAsString());
        assertEquals("*搜寻到2所学校*", found());
        // Host.texts gives each row's name and button text in order, so two schools give four
        // strings and child 1 is the second school.
        assertEquals(Arrays.asList("阳光实验小学", "选择", "明德中学", "选择"), Host.texts(schools));

        schools.getChildAt(1).findViewById(R.id.button2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否选择明德中学", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] login = new Intent[1];
        // The array lets the lambda keep the intent it polled, because getNextStartedActivity
        // removes it and a second call would return null.
        Host.waitFor(() -> (login[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals(Login.class.getName(), login[0].getComponent().getClassName());
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        assertEquals("1002", app.getSchool_id());
        assertEquals("13800000001", app.getSharedPreferences("perference", 0).getString("userName", ""));
        DBUtil db = new DBUtil(app);
        db.open();
        // The "3" matches the type argument LoginTest passes to SchoolUtil.add_Init_School when it
        // records a school.
        Cursor saved = db.fetchAllSchool("13800000001", "3");
        // The cursor must be moved onto the row before getString can read it.
        saved.moveToFirst();
        assertEquals(1, saved.getCount());
        assertEquals("1002", saved.getString(saved.getColumnIndex("school_id")));
        assertEquals("明德中学", saved.getString(saved.getColumnIndex("school_name")));
        db.close();
    }

    @Test
    public void teacherOnlySchoolsAreNotOffered() {
        find("13800000003");
        assertEquals("*搜寻到1所学校,但是全部是老师身份*", found());
        assertEquals(Collections.singletonList("未找到可添加的学校"), Host.texts(schools));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void theChosenSchoolIsAmongTheSchoolsStoredForTheUser() {
        find("13800000001");
        schools.getChildAt(1).findViewById(R.id.button2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> shadowOf(act).getNextStartedActivity() != null);
        // This reads the whole school table with no account filter, so a duplicate row or one
        // stored for another user would push the count past one.
        DBUtil db = new DBUtil(act).open();
        Cursor stored = db.fetchAllSchoolTable();
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals("明德中学", stored.getString(stored.getColumnIndex("school_name")));
        db.close();
    }
}
