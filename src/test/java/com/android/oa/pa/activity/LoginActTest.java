/*
 * Covers LoginAct as reached from EnterAccountAct: choosing a school, password login, remembered
 * password with auto-login, third-party login through LoginWebAct, feedback, and the failure
 * toasts. Each test begins with openAndAgree, which searches a phone number, follows to LoginAct
 * with Host.next and accepts the AgreementDialog. It then drives the screen with logIn and checks
 * the requests the server recorded through cond, the MainAct title, and saved values.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.dialog.AgreementDialog;
import com.android.oa.pa.dialog.SchoolListDialog;
import com.android.oa.pa.utils.PWDUtils;
import com.android.oa.pa.utils.SPUtils;
import com.google.gson.JsonObject;

import java.util.Arrays;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    /** Finds the phone's schools on EnterAccountAct and opens LoginAct as it does; accepts the agreement. */
    private LoginAct openAndAgree(String phone) {
        EnterAccountAct enter = Robolectric.buildActivity(EnterAccountAct.class).setup().get();
        ((EditText) enter.findViewById(R.id.account)).setText(phone);
        enter.findViewById(R.id.search_btn).performClick();
        // The search result starts LoginAct; Host.next follows to it, so the cast holds for
        // numbers that have schools.
        LoginAct login = (LoginAct) Host.next(enter);
        // The agreement must be the latest dialog right after LoginAct opens; right_btn accepts
        // it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        return login;
    }

    private void logIn(LoginAct login, String password) {
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    /**
     * The cond object of the most recent request the server recorded for this command.
     */
    private JsonObject cond(String cmd) {
        return server.lastRequest(cmd).getAsJsonObject("cond");
    }

    @Test
    public void choosesOneOfSeveralSchoolsAndLogsInWithThePassword() {
        LoginAct login = openAndAgree("13800000001");
        // Reading with default "1" means the test fails unless accepting actually stored "0".
        assertEquals("0", SPUtils.get("agreement_xzd_jx", "1"));
        // For a number with two schools, the dialog shown after the agreement is the school list.
        SchoolListDialog schools = (SchoolListDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = schools.findViewById(R.id.school_recycle);
        Host.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("阳光实验小学", "明德中学"), Host.texts(list));
        // Row 1 is 明德中学; sure confirms it.
        list.getChildAt(1).performClick();
        schools.findViewById(R.id.sure).performClick();
        // Once get_third_login_url_v2 has gone out, get_api_url has been sent for the chosen
        // school, 1002.
        Host.waitFor(() -> server.requests("get_third_login_url_v2").size() == 1);
        assertEquals("1002", cond("get_api_url").get("school_id").getAsString());
        assertEquals("明德中学", ((TextView) login.findViewById(R.id.school_name)).getText().toString());

        logIn(login, "123456");
        Activity main = Host.next(login);
        // The MainAct title joins school and student name.
        assertEquals("明德中学-张小红", title(main));
        assertEquals("13800000001", cond("family_login").get("USERNAME").getAsString());
        // The account id of this login, 2002, is kept in MyApplication.
        assertEquals("2002", MyApplication.getAccount_id());
    }

    @Test
    public void rememberedPasswordAndAutoLoginAreUsedOnTheNextStart() {
        LoginAct first = openAndAgree("13800000002");
        // Both boxes are ticked before logging in so the saved values exist for the second start.
        first.findViewById(R.id.remember_password).performClick();
        first.findViewById(R.id.automatic_login).performClick();
        logIn(first, "654321");
        // A started activity shows the first login succeeded.
        Host.waitFor(() -> shadowOf(first).getNextStartedActivity() != null);

        // A second LoginAct built directly with TAG "0", without EnterAccountAct; its fields are
        // filled from the saved values.
        LoginAct next = Robolectric.buildActivity(LoginAct.class, new Intent().putExtra("TAG", "0")).setup().get();
        assertEquals("13800000002", ((EditText) next.findViewById(R.id.account)).getText().toString());
        assertEquals("654321", ((EditText) next.findViewById(R.id.pwd)).getText().toString());
        // No button is tapped here, so reaching MainAct shows auto-login ran.
        Activity main = Host.next(next);
        assertEquals("阳光实验小学-李思思", title(main));
        // One family_login from each LoginAct.
        assertEquals(2, server.requests("family_login").size());
        // Across both starts the agreement was shown once; the second LoginAct did not ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AgreementDialog).count());
    }

    @Test
    public void thirdPartyPageGivesTheCodeThatLogsIn() {
        LoginAct login = openAndAgree("13800000002");
        RecyclerView list = login.findViewById(R.id.three_parties_login_recycle);
        Host.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("天翼校园", "网龙教育"), Host.texts(list));
        // Row 0 is 天翼校园.
        list.getChildAt(0).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        // The login page URL carries the current school id, 1001.
        assertEquals("http://auth.tianyu.example/oauth/authorize?school_id=1001", page.getStringExtra("url"));
        LoginWebAct web = Robolectric.buildActivity(LoginWebAct.class, page).setup().get();
        // The WebView is the first child of LoginWebAct's content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // Calling the WebViewClient with a redirect that carries personId acts as the page
        // returning; LoginWebAct then finishes with a result.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://app.example/back?personId=TY-P-88001");
        assertTrue(web.isFinishing());
        // The finished page's result is handed back to LoginAct as the framework would.
        shadowOf(login).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        Activity main = Host.next(login);
        assertEquals("阳光实验小学-李思思", title(main));
        assertEquals("tianyu", cond("third_login").get("platform").getAsString());
        // third_login carries the platform and the personId taken from the redirect URL.
        assertEquals("TY-P-88001", cond("third_login").get("personId").getAsString());
    }

    @Test
    public void feedbackOpensWithoutTheSplashAndIsSent() {
        LoginAct login = openAndAgree("13800000002");
        login.findViewById(R.id.user_feedback).performClick();
        Intent feedback = shadowOf(login).getNextStartedActivity();
        assertEquals(UserFeedbackAct.class.getName(), feedback.getComponent().getClassName());
        // A null second intent shows that feedback started nothing besides UserFeedbackAct.
        assertNull(shadowOf(login).getNextStartedActivity());

        UserFeedbackAct act = Robolectric.buildActivity(UserFeedbackAct.class, feedback).setup().get();
        ((EditText) act.findViewById(R.id.feedback_content)).setText("登录页字太小");
        act.findViewById(R.id.feedback_submit).performClick();
        Host.waitFor(() -> !server.table("feedback").isEmpty());
        // The feedback row holds the school of this number, 阳光实验小学.
        assertEquals("阳光实验小学", server.table("feedback").get(0).get("school_name"));
        assertEquals("登录页字太小", server.table("feedback").get(0).get("content"));
    }

    @Test
    public void missingOrWrongPasswordIsTold() {
        LoginAct login = openAndAgree("13800000002");
        logIn(login, "");
        // The empty password is rejected at once, with no wait and no family_login request.
        assertEquals("请输入账号和密码!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("family_login").size());

        Host.waitFor(() -> true);
        logIn(login, "000000");
        // The earlier toast is still the latest until replaced, so the wait needs both the request
        // and a different toast.
        Host.waitFor(() -> server.requests("family_login").size() == 1 && !"请输入账号和密码!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The password is sent as PWDUtils.saltPlease of the typed value.
        assertEquals(PWDUtils.saltPlease("000000"), cond("family_login").get("PASSWORD").getAsString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unboundThirdPartyAccountIsTold() {
        LoginAct login = openAndAgree("13800000002");
        RecyclerView list = login.findViewById(R.id.three_parties_login_recycle);
        Host.waitFor(() -> list.getChildCount() == 2);
        // Row 1 is 网龙教育; instead of running its page, a result with a code and platform wanglong
        // is delivered directly.
        list.getChildAt(1).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("code", "WL-C-99999").putExtra("platform", "wanglong"));
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // This code logs in no one: the toast says 该账号未绑定 and no MainAct is started.
        assertEquals("该账号未绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
