/*
 * Robolectric tests of account entry in Zhanghaoshuru, which looks up the schools of a phone
 * number through get_school_list. Two schools lead to SelectSchool and then ZLogin for the chosen
 * one. One school goes straight to ZLogin after saving it to the sp_demo preferences. An unknown
 * number gets a dialog, and a failed request gets a toast. Each test starts its own server and
 * types the account through enter().
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.oa.pa.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

    /**
     * Opens the entry screen by its action, types the account and taps the lookup. The result
     * comes back asynchronously, so callers wait.
     */
    private static Zhanghaoshuru enter(String account) {
        Zhanghaoshuru entry = (Zhanghaoshuru) Host.open(new Intent("com.android.oa.pa.action.ZHANGHAOSHURU")).setup().get();
        ((EditText) entry.findViewById(R.id.edphone)).setText(account);
        entry.findViewById(R.id.tvgetclass).performClick();
        return entry;
    }

    @Test
    public void accountWithTwoSchoolsChoosesOneAndLogsInThere() {
        StandInServer server = Host.start();
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        Zhanghaoshuru entry = enter("13800000001");
        // Peek, rather than get, leaves the started intent for Host.next to take.
        Host.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals("13800000001", server.lastRequest("get_school_list").getAsJsonObject("cond").get("USERNAME").getAsString());

        SelectSchool select = (SelectSchool) Host.next(entry);
        ListView schools = select.findViewById(R.id.selectlist);
        // Each school row shows its name and a 选择 button.
        assertEquals(Arrays.asList("阳光实验小学", "选择", "明德中学", "选择"), Host.texts(schools));
        // The second row's button picks 明德中学.
        schools.getChildAt(1).findViewById(R.id.button2).performClick();

        ZLogin login = (ZLogin) Host.next(select);
        assertEquals("明德中学", ((TextView) login.findViewById(R.id.tvschool)).getText().toString());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_edit_account)).getText().toString());
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging in at 明德中学 asks for the api url of school 1002 and fills the app with the
        // student's name, school name and school type 1.
        assertEquals("1002", server.lastRequest("get_api_url").getAsJsonObject("cond").get("school_id").getAsString());
        assertEquals("张小红", app.getStudent_name());
        assertEquals("明德中学", app.getSchool_name());
        assertEquals(1, app.getSchoolType());
    }

    @Test
    public void accountWithOneSchoolGoesStraightToItsLoginAndAWrongPasswordShowsTheServersMessage() {
        StandInServer server = Host.start();
        Zhanghaoshuru entry = enter("13800000004");
        // the school is kept (SharedPreferences sp_demo) as ZLogin opens
        Host.waitFor(() -> "1003".equals(entry.getSharedPreferences("sp_demo", 0).getString("xuehao", null) == null ? null
                : entry.getSharedPreferences("sp_demo", 0).getString("school_id", null)));
        ZLogin login = (ZLogin) Host.next(entry);
        assertEquals("城南小学", ((TextView) login.findViewById(R.id.tvschool)).getText().toString());
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("000000");
        login.findViewById(R.id.login_btn_login).performClick();
        Host.waitFor(() -> server.requests("family_login").size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && "用户名或密码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A wrong password leaves the user on ZLogin.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPasswordWithAPlusSignLogsIn() {
        StandInServer server = Host.start();
        // The new password holds a '+' and a space, both characters that form encoding treats
        // specially. Reaching MainActivity shows they reach the server intact.
        server.table("accounts").stream().filter(a -> "13800000004".equals(a.get("username"))).forEach(a -> a.put("password", "ab+12 3"));
        Zhanghaoshuru entry = enter("13800000004");
        Host.waitFor(() -> entry.getSharedPreferences("sp_demo", 0).getString("xuehao", null) != null);
        ZLogin login = (ZLogin) Host.next(entry);
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("ab+12 3");
        login.findViewById(R.id.login_btn_login).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void unknownAccountIsToldNoSchoolWasFound() {
        Host.start();
        Zhanghaoshuru entry = enter("13999999999");
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("未找到相应学校，请跟学校负责人确认是否已登记账号。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void aLookupWhoseRequestFailsSaysSoAndNotThatNoSchoolWasFound() {
        Host.start();
        System.setProperty("http.proxyPort", "1"); // the network is down: nothing answers there
        enter("13800000001");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查询失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // A failed request must not show the "no school found" dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
