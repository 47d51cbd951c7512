/*
 * Tests WebActivity, which loads an h5 module URL built from the logged-in user and takes page
 * buttons through the JavaScript interface myobj. open logs in, builds a Function the way
 * SchoolBasedManagementFragment does, and starts the activity. callBack stands in for the page
 * calling AppCallBack with a JSON list of entries. The tests read the WebView's last loaded URL,
 * the two button texts, and the getData checks that the server recorded for buttons carrying an
 * auth_code.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.bean.Function;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Base of every module URL; the loaded links are compared against it.
     */
    private static final String MODULE = "http://web.school1001.example/leave/";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    /** Logs in and opens the module as SchoolBasedManagementFragment does for an h5 tile. */
    private WebActivity open(String phone) {
        Host.login(server, phone, "1001");
        Function function = new Function();
        function.setModule_name("请假申请");
        function.setModule_type("h5");
        // The comma-separated names after "?" are placeholders; the loaded URL replaces them with
        // name=value pairs taken from the user, as moduleOpensWithTheUsersParameters shows.
        function.setModule_url(MODULE + "index.php?,student_id,class_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("function", function);
        // setup runs the activity through resume, so the module URL is already loaded when open
        // returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String lastUrl(WebActivity act) {
        // The shadow records each loadUrl, including javascript: calls, so this returns the latest
        // one.
        return shadowOf((WebView) act.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** What the page's script does: window.myobj.AppCallBack(text). */
    private static void callBack(WebActivity act, String text) {
        ((WebActivity) shadowOf((WebView) act.findViewById(R.id.web_view)).getJavascriptInterface("myobj")).AppCallBack(text);
    }

    private static String text(WebActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void moduleOpensWithTheUsersParameters() {
        WebActivity act = open("13800000001");
        assertEquals("请假申请", text(act, R.id.title));
        String url = lastUrl(act);
        // The user's student_id and class_id fill the placeholders, followed by sid and time; the
        // time value varies and is not compared.
        assertTrue(url, url.startsWith(MODULE + "index.php?student_id=5001&class_id=100101&sid=sid2001&time="));
        // sign sits between time and key, and the key parameter ends this URL.
        assertTrue(url, url.contains("&sign=") && url.endsWith("&key=key2001"));
    }

    @Test
    public void pageButtonsAreShownWhenAllowedAndLoadTheirLinks() {
        WebActivity act = open("13800000001");
        // Two text buttons with auth codes 12 and 13, plus a js action_back entry whose link
        // becomes the back button's script.
        callBack(act, "[{'function_name':'button','type':'text','link':'" + MODULE + "examine.php','link_type':'url','auth_code':'12','text':'审核申请'},"
                + "{'function_name':'button','type':'text','link':'" + MODULE + "initiate.php','link_type':'url','auth_code':'13','text':'发起申请'},"
                + "{'function_name':'action_back','type':'js','link':'goBack(list)'}]");
        // Buttons with an auth_code show only after the server answers their check, so the texts
        // start empty and are polled.
        Host.waitFor(() -> !text(act, R.id.shenhengtext).isEmpty() && !text(act, R.id.faqitext).isEmpty());
        assertEquals("审核申请", text(act, R.id.shenhengtext));
        assertEquals("发起申请", text(act, R.id.faqitext));
        // One getData request is recorded per auth_code, on table m_get_user_function with the
        // user's name as user_id; the function ids are compared as a set, so their order does not
        // matter.
        List<JsonObject> checks = server.requests("getData");
        assertEquals("m_get_user_function", checks.get(0).get("tableName").getAsString());
        assertEquals("张小明", checks.get(0).getAsJsonObject("cond").get("user_id").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("12", "13")), checks.stream()
                .map(c -> c.getAsJsonObject("cond").get("function_id").getAsString()).collect(Collectors.toSet()));

        // The first button entry went to shenhengtext and the second to faqitext, and each loads
        // its own link.
        act.findViewById(R.id.shenhengtext).performClick();
        assertEquals(MODULE + "examine.php", lastUrl(act));
        act.findViewById(R.id.faqitext).performClick();
        assertEquals(MODULE + "initiate.php", lastUrl(act));
        act.findViewById(R.id.back).performClick();
        // The js link goBack(list) is run as a javascript: URL with its argument quoted, giving
        // goBack("list").
        assertEquals("javascript:goBack(\"list\")", lastUrl(act));
    }

    @Test
    public void buttonWithIconAndTextShowsBoth() {
        WebActivity act = open("13800000001");
        // Type both_text also carries pic, and the icon is loaded from it asynchronously, hence
        // the wait on the drawable.
        callBack(act, "[{'function_name':'button','type':'both_text','link':'" + MODULE + "examine.php','link_type':'url','auth_code':'12','text':'审核申请','pic':'" + MODULE + "examine.png'}]");
        ImageView icon = act.findViewById(R.id.imagepic);
        Host.waitFor(() -> icon.getDrawable() != null);
        assertEquals("审核申请", text(act, R.id.shenhengtext));
    }

    @Test
    public void buttonOfAFunctionTheUserLacksStaysHidden() {
        // The second account is the one whose check for function 12 does not pass, while 13 does.
        WebActivity act = open("13800000002");
        callBack(act, "[{'function_name':'button','type':'text','link':'" + MODULE + "examine.php','link_type':'url','auth_code':'12','text':'审核申请'}]");
        // Waits until the first check is recorded before the second callback is sent.
        Host.waitFor(() -> server.requests("getData").size() == 1);
        // a later page callback whose button the user has: its answer comes after the first one's
        callBack(act, "[{'function_name':'button','type':'text','link':'" + MODULE + "initiate.php','link_type':'url','auth_code':'13','text':'发起申请'}]");
        Host.waitFor(() -> !text(act, R.id.faqitext).isEmpty());
        // The denied button keeps an empty text while the allowed one shows its own.
        assertEquals("", text(act, R.id.shenhengtext));
        assertEquals("发起申请", text(act, R.id.faqitext));
    }

    @Test
    public void tappingTheButtonThePageDidNotSendLoadsNothing() {
        WebActivity act = open("13800000001");
        // A single entry without auth_code fills only the first slot, so faqitext has no link
        // behind it.
        callBack(act, "[{'function_name':'button','type':'text','link':'" + MODULE + "examine.php','link_type':'url','text':'x'}]");
        String before = lastUrl(act);
        act.findViewById(R.id.faqitext).performClick();
        // Tapping the unfilled slot loads nothing, so the last URL stays as it was.
        assertEquals(before, lastUrl(act));
        act.findViewById(R.id.shenhengtext).performClick();
        assertEquals(MODULE + "examine.php", lastUrl(act));
    }

    @Test
    public void buttonsWithoutAuthCodeShowTheirDefaultsUntilThePageClearsThem() {
        WebActivity act = open("13800000001");
        // Without an auth_code, no check is sent and the buttons show fixed default labels rather
        // than the entries' text values x and y.
        callBack(act, "[{'function_name':'button','type':'text','link':'" + MODULE + "examine.php','link_type':'url','text':'x'},"
                + "{'function_name':'button','type':'text','link':'" + MODULE + "initiate.php','link_type':'url','text':'y'}]");
        Host.waitFor(() -> !text(act, R.id.faqitext).isEmpty());
        assertEquals("审核", text(act, R.id.shenhengtext));
        assertEquals("发起", text(act, R.id.faqitext));
        assertEquals(0, server.requests("getData").size());

        // An empty list clears both buttons.
        callBack(act, "[]");
        Host.waitFor(() -> text(act, R.id.faqitext).isEmpty());
        assertEquals("", text(act, R.id.shenhengtext));
    }
}
