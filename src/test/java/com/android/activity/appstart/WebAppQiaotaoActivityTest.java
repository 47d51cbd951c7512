/*
 * Opens a web module from a tile on the first home tab and checks the URL that the module's
 * WebView loads. The URL holds the module address filled with the user's fields, then sid, time,
 * sign and key from the session HomeSession.login built. The test recomputes the sign with
 * HmacSHA1 over the URL-encoded "sid&time" string and compares it in Base64, so a change in
 * encoding or order on either side shows up here.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.oa.pa.Host;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebAppQiaotaoActivityTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = HomeSession.login(server, "13800000004", "1003");
    }

    /** Taps the module's tile on the first tab (校园信息) and opens the web module from the started intent. */
    private WebAppQiaotaoActivity open(String tile) {
        Activity1.pkg = app.getPackageName();
        Activity1 grid = Robolectric.buildActivity(Activity1.class, new Intent(app, Activity1.class).putExtra("id", "first")).setup().get();
        // row scrolls the tile into view first, because a GridView only has child views for
        // visible positions.
        HomeSession.row(grid.findViewById(com.android.oa.pa.R.id.gridview), tile).findViewById(R.id.imageView1).performClick();
        return (WebAppQiaotaoActivity) Host.next(grid);
    }

    private static String loaded(WebAppQiaotaoActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void moduleUrlIsFilledFromTheUsersFieldsWithSidTimeAndSign() throws Exception {
        WebAppQiaotaoActivity web = open("成长档案");
        assertEquals("成长档案", ((TextView) web.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
        Matcher url = Pattern.compile("http://h5\\.school1003\\.example/growth\\?student_id=5201&class_id=100301&"
                + "sid=sid2005&time=([^&]+)&sign=([^&]+)&key=key2005").matcher(loaded(web));
        // The loaded URL is the failure message; group 1 is the encoded time and group 2 the
        // encoded sign.
        assertTrue(loaded(web), url.matches());
        String time = URLDecoder.decode(url.group(1), "UTF-8");
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_WEB_APP_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Replacing "+" with "%20" turns the form encoding of the space between date and time into
        // percent encoding before signing.
        byte[] sign = mac.doFinal(URLEncoder.encode("sid2005&" + time, "UTF-8").replace("+", "%20").getBytes(StandardCharsets.UTF_8));
        // Both sides are compared as Base64 text, after the value from the query is URL-decoded.
        assertEquals(Base64.getEncoder().encodeToString(sign), URLDecoder.decode(url.group(2), "UTF-8"));
    }

    @Test
    public void moduleUrlWithItsOwnQueryGetsTheSessionAppended() {
        WebAppQiaotaoActivity web = open("校车定位");
        // The module address already has its own query, so the session parameters follow it with
        // "&" and the existing line parameter is kept.
        assertTrue(loaded(web), loaded(web).matches("http://h5\\.school1003\\.example/bus\\?line=2&sid=sid2005&time=[^&]+&sign=[^&]+&key=key2005"));
    }
}
