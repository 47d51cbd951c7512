/*
 * Exercises the Login screen against the StandInServer. Each test first records a school for a
 * phone the way FirstLogin does, so the screen opens pre-filled, then types a password and presses
 * login. Results are read from the server's request log and tables, from the dialogs and toasts
 * the shadows keep, and from MobileOAApp and MyApplication after a successful family_login. The
 * binding tests continue into PhoneCheck and change server tables during the flow. The update test
 * rewrites the served version file and binds DownloadService by hand so the download path runs.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.fjoa.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.abc.wrapper.DownloadService;
import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;
import stubserver.Tables;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = (MobileOAApp) RuntimeEnvironment.getApplication();
    }

    /** Adds the school as FirstLogin does when the user chooses it. */
    private void addSchool(String id, String name, String account) {
        // Stores the school for this account locally, then writes its name under "school_name".
        // commit writes synchronously, so the value is in place before open builds Login.
        SchoolUtil.add_Init_School(id, name, "3", account, app);
        app.getSharedPreferences("perference", 0).edit().putString("school_name", name).commit();
    }

    /**
     * Each call builds a new Login up to resume, so it reads whatever was stored before the call.
     */
    private Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void logIn(Login login, String password) {
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /**
     * Reads the "cond" object of the latest request the server logged for this command.
     */
    private JsonObject cond(String cmd) {
        return server.lastRequest(cmd).getAsJsonObject("cond");
    }

    @Test
    public void loginAtTheChosenSchoolOpensTheHomeWithTheUsersFields() {
        addSchool("1002", "明德中学", "13800000001");
        addSchool("1001", "阳光实验小学", "13800000001");
        Login login = open();
        // Two schools were added, 1002 then 1001, and the screen shows the second, the name the
        // last addSchool wrote to "school_name".
        assertEquals("阳光实验小学", ((TextView) login.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_edit_account)).getText().toString());

        logIn(login, "123456");
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The school id sent to get_api_url is the shown school's, and the API address asserted
        // below comes from that reply.
        assertEquals("1001", cond("get_api_url").get("school_id").getAsString());
        assertEquals("123456", cond("family_login").get("PASSWORD").getAsString());
        assertEquals("http://school1001.api.example/api_abc/api-s1.php", app.getApiUrl());
        assertEquals("2001", MyApplication.getAccount_id());
        assertEquals("张小明", app.getStudent_name());
        assertEquals("三年级(1)班", app.getClass_name());
        assertEquals("2026", app.getSchoolYear());
        assertEquals(1, app.getSchoolTerm());
        assertEquals(3, app.getWebUrlListMokuai().size());
        assertEquals("认知测评报告", app.getWebUrlListMokuai().get(0).getModule_name());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        addSchool("1001", "阳光实验小学", "13800000002");
        Login login = open();
        logIn(login, "000000");
        // Besides the error text in the latest dialog's views, the wait requires exactly one
        // family_login request, so a resent login does not satisfy it.
        Host.waitFor(() -> server.requests("family_login").size() == 1 && ShadowDialog.getLatestDialog() != null
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("用户名或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unboundPhoneIsBoundOnPhoneCheckAndThenLogsIn() {
        addSchool("1001", "阳光实验小学", "13800000005");
        Login login = open();
        logIn(login, "222222");
        // A phone that is not yet bound leads to PhoneCheck instead of MainActivity. Its intent
        // carries the user name and the numeric user id.
        PhoneCheck check = (PhoneCheck) Host.next(login);
        assertEquals("13800000005", check.getIntent().getStringExtra("UserName"));
        assertEquals(3006, check.getIntent().getIntExtra("UserId", 0));

        // the register button's SMS needs a handset: the user binds after the SMS has gone
        check.findViewById(R.id.phonebind_btn).performClick();
        Map<String, Object> account = Tables.find(server.table("accounts"), "username", "13800000005");
        // The bind shows on the server's accounts row, whose phone_bound turns "1". The screen
        // finishing is awaited next because the success dialog and finish follow the reply.
        Host.waitFor(() -> "1".equals(account.get("phone_bound")));
        Host.waitFor(check::isFinishing);
        // The check string PhoneCheck got in its intent is the one sent in phone_check, and
        // phone_bind carries the user id as a string.
        assertEquals(check.getIntent().getStringExtra("CheckStr"), cond("phone_check").get("check").getAsString());
        assertEquals("3006", cond("phone_bind").get("userId").getAsString());
        assertEquals("账户认证成功！\n请正常登录系统。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(check.isFinishing());

        // Login is still alive under the finished PhoneCheck, so its button is pressed again with
        // the password typed earlier.
        login.findViewById(R.id.login_btn_login).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("周一鸣", app.getStudent_name());
    }

    @Test
    public void aBindTheSchoolRefusesIsNotShownAsSuccess() throws InterruptedException {
        addSchool("1001", "阳光实验小学", "13800000005");
        Login login = open();
        logIn(login, "222222");
        PhoneCheck check = (PhoneCheck) Host.next(login);
        check.findViewById(R.id.phonebind_btn).performClick();
        // the check passes; the school then loses it before the bind arrives
        Map<String, Object> pending = Tables.find(server.table("phone_checks"), "user_id", "3006");
        while (pending.get("pbingStr") == null) Thread.sleep(20);
        // Removing the pending row once its pbingStr is set makes the server refuse the bind that
        // follows. The loop above polls on the test thread while the server side fills that field.
        server.table("phone_checks").remove(pending);
        // ProgressDialog is an AlertDialog, so the wait skips the progress shown during the bind
        // and ends at the result dialog.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("账户绑定失败，请重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(check.isFinishing());
    }

    @Test
    public void anUpdateWhoseDownloadFailsSaysSo() {
        // the version file offers 1.1.0; the server has no oapa.apk to download
        server.table("files").stream().filter(f -> "/apk/ver.json".equals(f.get("path"))).findFirst().get()
                .put("text", "[{\"verName\":\"1.1.0\",\"verCode\":\"110\",\"msg\":\"\"}]");
        // the device: an SD card, and the system binding the app's own download service
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the binder of a created DownloadService under its component name, so a
        // bindService call for that component connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        open();
        // The update prompt is up as soon as Login opens; pop_comfirm accepts it and the download
        // begins.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_comfirm).performClick();
        // The toast is the only outcome checked, since the server has no apk for the download to
        // fetch.
        Host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
