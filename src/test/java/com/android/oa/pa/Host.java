package com.android.oa.pa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.bean.SchoolUrl;
import com.android.oa.pa.bean.User;
import com.android.oa.pa.http.NetStringTool;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

/** The host's part in tests and the start command: the stand-in server, granted permissions, the main looper. */
public final class Host {
    private Host() {
    }

    /** Starts (once) the stand-in server with its seed data, clears the process's session and grants what a user grants at the prompt. */
    public static StandInServer start() {
        StandInServer server = StandInServer.start();
        server.reset();
        MyApplication.setUser(null);
        MyApplication.setUrl(null);
        MyApplication.setSessionId("");
        MyApplication.setSessionKey("");
        ((MyApplication) RuntimeEnvironment.getApplication()).setSchool(null);
        NetStringTool.instance = null;
        // butterknife turns clicks back on from a main-looper post that an ended test never runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        return server;
    }

    /**
     * The session a password login with this phone number at this school leaves (what LoginAct stores), for
     * screens that open after login. The school's api host is the one the stand-in's get_api_url gives.
     */
    public static User login(StandInServer server, String phone, String schoolId) {
        Map<String, Object> account = server.table("accounts").stream()
                .filter(a -> phone.equals(a.get("username")) && schoolId.equals(a.get("school_id")))
                .findFirst().orElseThrow(AssertionError::new);
        User user = new User();
        for (Method setter : User.class.getMethods()) {
            Object value = account.get(setter.getName().replaceFirst("^set", "").toLowerCase(Locale.ROOT));
            if (setter.getName().startsWith("set") && value != null) {
                try {
                    setter.invoke(user, value.toString());
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Map<String, Object> term = server.table("school_terms").stream()
                .filter(t -> schoolId.equals(t.get("school_id"))).findFirst().orElseThrow(AssertionError::new);
        user.setCurrent_year(term.get("current_year").toString());
        user.setCurrent_team(term.get("current_team").toString());
        user.setSid("sid" + user.getAccount_id());
        user.setKey("key" + user.getAccount_id());
        School school = new School();
        school.setSchool_id(schoolId);
        school.setSchool_name(user.getSchool_name());
        school.setUser_type_id(user.getUser_type_id());
        SchoolUrl url = new SchoolUrl();
        url.setSchool_id(schoolId);
        url.setApiUrl("http://school" + schoolId + ".api.example/api_abc/api-s1.php");
        MyApplication.setUrl(url);
        NetStringTool.instance = new NetStringTool();
        ((MyApplication) RuntimeEnvironment.getApplication()).setSchool(school);
        MyApplication.setUser(user);
        ((MyApplication) RuntimeEnvironment.getApplication()).setAccount_id(user.getAccount_id());
        MyApplication.setSessionId(user.getSid());
        MyApplication.setSessionKey(user.getKey());
        return user;
    }

    /** Runs the main looper (where the app's network replies arrive), its clock going on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and opens it as the system would. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The host starting a screen by its intent (an action): the activity the manifest gives for it. */
    public static ActivityController<? extends Activity> open(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            throw new AssertionError("nothing in the manifest opens " + intent);
        }
        return build(info, intent);
    }

    /** The launcher starting its entry with this label (a MAIN / LAUNCHER activity of the manifest). */
    public static ActivityController<? extends Activity> launch(String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            if (label.equals(info.loadLabel(pm).toString())) {
                return build(info, main);
            }
        }
        throw new AssertionError("no launcher entry " + label);
    }

    private static ActivityController<? extends Activity> build(ResolveInfo info, Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            return Robolectric.buildActivity(type, new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The page a browser gets at this address (a WebView's part: Robolectric's WebView loads nothing). */
    public static String page(String url) {
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null)
                    .toURL().openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
