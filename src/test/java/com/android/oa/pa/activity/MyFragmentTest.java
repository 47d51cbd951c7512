/*
 * Exercises the Me page of MainAct against a StandInServer that each test starts and logs into.
 * setUp switches MainAct to that page. open clicks one of its rows and takes the activity that
 * Host.next yields. changePassword fills the three password fields of that activity and presses
 * submit. The tests then check the shown texts, the toasts, the requests the server recorded
 * (including the salted passwords), and what logging out stores and starts.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.utils.PWDUtils;
import com.android.oa.pa.utils.SPUtils;
import com.google.gson.JsonObject;

import java.util.Arrays;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private StandInServer server;
    private MainAct main;

    /** Logged in as 13800000001 at 阳光实验小学, on the Me page of MainAct. */
    @Before
    public void setUp() {
        // Each test gets a fresh server, and login takes it as an argument, so start must come
        // first.
        server = Host.start();
        Host.login(server, "13800000001", "1001");
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        // After this click, the tests read and click the Me page's views through
        // main.findViewById.
        main.findViewById(R.id.my).performClick();
        // The condition is true at once, so this call matters only for whatever Host.waitFor does
        // before it checks.
        Host.waitFor(() -> true);
    }

    /**
     * Only one row is opened per test, so Host.next returns the screen that this click started.
     */
    private Activity open(int item) {
        main.findViewById(item).performClick();
        return Host.next(main);
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /**
     * The three fields are filled in order before submit, so the activity sees all of them when it
     * decides whether to send a request.
     */
    private void changePassword(Activity act, String old, String next, String repeat) {
        type(act, R.id.old_pwd, old);
        type(act, R.id.new_pwd, next);
        type(act, R.id.repeat_pwd, repeat);
        act.findViewById(R.id.submit).performClick();
    }

    @Test
    public void showsVersionAndTheStudentsInformationWithPhoto() {
        assertEquals("V1.0.4", ((TextView) main.findViewById(R.id.application_version)).getText().toString());
        Activity info = open(R.id.personal_information);
        assertTrue(info instanceof PersonalInformationAct);
        assertTrue(Host.texts(info.findViewById(R.id.body)).containsAll(Arrays.asList("张小明", "三年级(1)班", "20230101")));
        // The photo is fetched after the page opens, so the test first waits for a recorded
        // request whose path is /api/userpic; the has check passes over recorded requests that
        // carry no path.
        Host.waitFor(() -> server.requests().stream().anyMatch(r -> "/api/userpic".equals(r.has("path") ? r.get("path").getAsString() : "")));
        JsonObject photo = server.requests().stream().filter(r -> "/api/userpic".equals(r.get("path").getAsString())).findFirst().get();
        // Only the leading school, account and student parameters are compared; whatever follows
        // the last & is not checked.
        assertTrue(photo.get("query").getAsString().startsWith("school_id=1001&account_id=2001&student_id=5001&"));
        Host.waitFor(() -> ((android.widget.ImageView) info.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void changedPasswordIsSentAndTheServersReplyShown() {
        Activity change = open(R.id.change_password);
        changePassword(change, "123456", "abc888", "abc888");
        // The reply arrives asynchronously, so the toast is polled before its text is compared.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject cond = server.lastRequest("account_password_update").getAsJsonObject("cond");
        assertEquals("2001", cond.get("account_id").getAsString());
        // Both the old and the new password are sent as PWDUtils.saltPlease of the typed text, and
        // the test recomputes the same values.
        assertEquals(PWDUtils.saltPlease("123456"), cond.get("password").getAsString());
        assertEquals(PWDUtils.saltPlease("abc888"), cond.get("set_password").getAsString());
    }

    @Test
    public void mismatchedRepeatIsRefusedAndWrongOldPasswordTold() {
        Activity change = open(R.id.change_password);
        changePassword(change, "123456", "abc888", "abc889");
        // The mismatch is caught on the device: the toast is there right after the click, and the
        // server recorded no password update.
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("account_password_update").size());

        Host.waitFor(() -> true);
        // The same activity is reused with an old password the server does not accept; the wait
        // lasts until the latest toast differs from the mismatch text.
        changePassword(change, "111111", "abc888", "abc888");
        Host.waitFor(() -> !"新密码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsAutoLoginAndReturnsToLogin() {
        // The flag is set first, so the test can see logging out reset it to "0".
        SPUtils.put("SCHOOL_JX_AUTOLOGIN", "1");
        main.findViewById(R.id.log_out).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // LoginAct is started with TAG "0", the stored flag reads "0", and main is finishing.
        assertEquals("0", login.getStringExtra("TAG"));
        assertEquals("0", SPUtils.get("SCHOOL_JX_AUTOLOGIN", "0"));
        assertTrue(main.isFinishing());
    }
}
