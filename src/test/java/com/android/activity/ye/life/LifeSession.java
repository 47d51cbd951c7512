package com.android.activity.ye.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.abc.oa.MobileOAApp;
import com.android.activity.appstart.Activity1;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import stubserver.StandInServer;

/** The older version's session after a login at school 1001, and its home grid's tiles, for the child's-life and album tests. */
public final class LifeSession {
    private LifeSession() {
    }

    /** A login as Login leaves it, with the school's picture addresses get_api_url gives. */
    public static MobileOAApp login(StandInServer server, String phone) {
        MobileOAApp app = HomeSession.login(server, phone, "1001");
        app.setPicsUrl("http://school1001.example/pics/");
        app.setPicsQryUrl("http://school1001.example/pics/query");
        app.setPicKaoDscUrl("http://school1001.example/kaoqin/");
        return app;
    }

    /** Taps the tile of this title on the home grid's second tab and opens the screen its action resolves to. */
    public static Activity fromGrid(MobileOAApp app, String title) {
        Activity1.pkg = app.getPackageName();
        Activity1 tab = Robolectric.buildActivity(Activity1.class,
                new Intent(app, Activity1.class).putExtra("id", "second")).setup().get();
        GridView grid = tab.findViewById(com.android.oa.pa.R.id.gridview);
        ListAdapter tiles = grid.getAdapter();
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, grid);
            if (Host.texts(tile).contains(title)) {
                tile.findViewById(com.abc.wechat.R.id.imageView1).performClick();
                Intent intent = shadowOf(tab).getNextStartedActivity();
                String name = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        .activityInfo.name;
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** The date this many days before today, yyyy-MM-dd. */
    public static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    /** A table row of these column/value pairs. */
    public static Map<String, Object> row(String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
