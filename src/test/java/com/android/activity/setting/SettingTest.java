/*
 * Robolectric tests of the settings screen for a user logged into school 1003. Each test clicks
 * one of its rows, takes the screen that click starts through Host.next, and checks shown texts,
 * toasts, dialogs and the requests the server recorded. The password tests drive the change screen
 * through changePassword, which fills all three fields and presses the button. It returns the same
 * screen so a test can try again with other values. The exit test installs a SecurityManager
 * around a single click, so the app's call to end the process becomes an exception instead of
 * stopping the JVM.
 */
package com.android.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;
import com.android.sql.DBUtil;
import com.google.gson.JsonObject;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private StandInServer server;
    private Setting setting;

    @Before
    public void setUp() {
        server = Host.start();
        HomeSession.login(server, "13800000004", "1003");
        // Built only after login, since myinfo must show this user's fields.
        setting = Robolectric.buildActivity(Setting.class).setup().get();
    }

    /**
     * Clicks the row with this id and returns the activity the click started.
     */
    private Activity row(int id) {
        setting.findViewById(id).performClick();
        return Host.next(setting);
    }

    private static String dialogText() {
        // Only the latest AlertDialog is read, so each check must follow the dialog it expects.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private UpdatePwd changePassword(UpdatePwd screen, String old, String pwd, String repeat) {
        ((EditText) screen.findViewById(R.id.old_psw)).setText(old);
        ((EditText) screen.findViewById(R.id.new_psw)).setText(pwd);
        ((EditText) screen.findViewById(R.id.new_psw_confirm)).setText(repeat);
        screen.findViewById(R.id.updatePwd).performClick();
        return screen;
    }

    @Test
    public void myInfoShowsTheUsersFieldsAndAboutTheVersion() {
        // no newer version is known: the update row keeps its label
        assertEquals("检查更新", ((TextView) setting.findViewById(R.id.updateTV)).getText().toString());
        assertEquals(Arrays.asList("返回", "王浩", "城南小学", "13800000004", "学生", "jz2005"),
                Host.texts(row(R.id.myinfo).getWindow().getDecorView()));
        assertEquals(Arrays.asList("当前的版本号：104"), Host.texts(row(R.id.about).findViewById(android.R.id.content)));
    }

    @Test
    public void updatePwdChangesThePasswordOnTheServer() {
        // 111111 is the user's current password on the server before this test.
        UpdatePwd screen = changePassword((UpdatePwd) row(R.id.alter), "111111", "abc123", "abc123");
        assertEquals("修改成功,退出后生效。!", ShadowToast.getTextOfLatestToast());
        // On success the old-password field is emptied.
        assertEquals("", ((EditText) screen.findViewById(R.id.old_psw)).getText().toString());
        JsonObject cond = server.lastRequest("user_change_pwd").getAsJsonObject("cond");
        // 3005 is the user id of this login, and it is sent with both the old and the new
        // password.
        assertEquals("3005", cond.get("user_id").getAsString());
        assertEquals("111111", cond.get("old_pwd").getAsString());
        assertEquals("abc123", cond.get("new_pwd").getAsString());

        // the server now holds the new password: the old one is refused with the server's msg
        changePassword(screen, "111111", "xyz789", "xyz789");
        assertEquals("原密码错误", dialogText());
    }

    @Test
    public void emptyFieldsAndADifferentRepeatAreRefusedBeforeAsking() {
        // An empty new password is refused with a dialog, and so is a repeat that differs by one
        // character.
        UpdatePwd screen = changePassword((UpdatePwd) row(R.id.alter), "111111", "", "");
        assertEquals("密码不能为空", dialogText());
        changePassword(screen, "111111", "abc123", "abc124");
        assertEquals("新密码前后不一致!", dialogText());
        // lastRequest gives null here because neither refusal sent a user_change_pwd request.
        assertNull(server.lastRequest("user_change_pwd"));
    }

    @Test
    public void clearCacheEmptiesTheCachedListsAfterConfirming() {
        // Seeds two departments into the local database so that clearing has rows to remove.
        DBUtil db = new DBUtil(setting).open();
        db.createBuMen("11", "教务处", "1");
        db.createBuMen("12", "德育处", "2");
        db.close();

        setting.findViewById(R.id.clean).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除缓存吗？", dialogText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the toast and
        // the table are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存清空成功!", ShadowToast.getTextOfLatestToast());
        db = new DBUtil(setting).open();
        Cursor left = db.fetchAllBuMen();
        assertEquals(0, left.getCount());
        left.close();
        db.close();
    }

    /** System.exit, trapped before it ends the test JVM. */
    private static final class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void exitAsksAndEndsTheApp() {
        Exit ask = (Exit) row(R.id.tuichu);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("退出", "取消"), Host.texts(buttons));
        // The second button, 取消, finishes only the exit screen and leaves settings open.
        buttons.getChildAt(1).performClick();
        assertTrue(ask.isFinishing());
        assertFalse(setting.isFinishing());

        ask = (Exit) row(R.id.tuichu);
        ViewGroup again = (ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        // Both checkPermission overloads allow everything so that only exit is blocked; checkExit
        // throws ExitCalled carrying the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            again.getChildAt(0).performClick();
            fail("the app did not end");
        } catch (IllegalStateException e) {
            assertEquals(0, ((ExitCalled) e.getCause().getCause()).status);
        } finally {
            // Removed in finally so that later tests run without this manager.
            System.setSecurityManager(null);
        }
        // Both screens were finished before the process exit was reached.
        assertTrue(ask.isFinishing());
        assertTrue(setting.isFinishing());
    }
}
