/*
 * Opens MainActivity after HomeSession.login has filled MobileOAApp for account 13800000004 at
 * school 1003. It checks the header, the tab pager, the buttons that leave home, the
 * camera-to-upload chain and the teardown of home's pages and receivers. The pager's pages are
 * embedded activities that ShadowLocalActivityManager, installed through @Config, builds. Each
 * page's GridView therefore has an Activity1 as its context, and the intent's "id" extra names the
 * tab. page uses that id to find a grid and read its tiles. The main looper is idled after setup
 * and before each page read so that posted work has run.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.hudong.ShouXin;
import com.android.activity.setting.Exit;
import com.android.activity.setting.Setting;
import com.android.activity.ye.photos.Album_Record;
import com.android.oa.pa.Host;
import com.android.wrapper.CropImageActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class MainActivityTest {
    private StandInServer server;
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Host.start();
        // Fills MobileOAApp before MainActivity is built, because the header assertions read
        // values from that session.
        HomeSession.login(server, "13800000004", "1003");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // Runs whatever setup posted to the main looper before any test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tiles of the pager's page that shows the grid of this tab id. */
    private List<String> page(String id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<GridView> grids = new ArrayList<>();
        collect(main.findViewById(R.id.tabpager), grids);
        for (GridView grid : grids) {
            // Each grid is inflated inside an Activity1, so its context is that activity and the
            // "id" extra (first, self, second, four) identifies the tab.
            if (id.equals(((Activity1) grid.getContext()).getIntent().getStringExtra("id"))) {
                return HomeSession.tiles(grid);
            }
        }
        throw new AssertionError("no page " + id);
    }

    /**
     * Depth-first walk that gathers every GridView under the view. It does not descend into a
     * GridView, so nested grids are not collected.
     */
    private static void collect(View view, List<GridView> out) {
        if (view instanceof GridView) {
            out.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Builds the expected tiles of a tab: its menu array for school type 1 followed by the given
     * module titles, in that order.
     */
    private List<String> menuAnd(String id, String... modules) {
        List<String> out = new ArrayList<>(HomeSession.menu(main, id));
        out.addAll(Arrays.asList(modules));
        return out;
    }

    /**
     * Returns the page the button selects; the tests pair button0, 1, 2 and 4 with pages 0, 1, 2
     * and 3.
     */
    private int tap(int button) {
        main.findViewById(button).performClick();
        return ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem();
    }

    @Test
    public void fourTabsUnderTheHeaderOfSchoolStudentClassAndPhoto() {
        assertEquals("城南小学\n\n王浩", ((TextView) main.findViewById(R.id.w81_top_text1)).getText().toString());
        assertEquals("四年级(3)班", ((TextView) main.findViewById(R.id.w81_top_text2)).getText().toString());
        // The photo request goes out asynchronously, so the test waits for it in the server log
        // before reading its query.
        Host.waitFor(() -> server.requests().stream().anyMatch(r -> "/api/userpic".equals(r.get("path").getAsString())));
        JsonObject photo = server.requests().stream().filter(r -> "/api/userpic".equals(r.get("path").getAsString())).findFirst().get();
        // Only the prefix is fixed, because the timestamp at its end changes with each call.
        assertTrue(photo.get("query").getAsString().startsWith("school_id=1003&account_id=2005&student_id=5201&timestamp="));
        ImageView img = main.findViewById(R.id.w81_top_img2);
        // The photo counts as arrived once the image is a bitmap that was not created from the
        // grey placeholder drawable.
        Host.waitFor(() -> img.getDrawable() instanceof BitmapDrawable && shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.man_slim_grey);

        // the self page is empty, so home opens on the first tab
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());
        assertEquals(menuAnd("first", "成长档案", "校车定位"), page("first"));
        assertEquals(0, tap(R.id.button0));
        // The self page's grid exists but holds no tiles.
        assertEquals(Arrays.asList(), page("self"));
        assertEquals(2, tap(R.id.button2));
        assertEquals(menuAnd("second"), page("second"));
        assertEquals(3, tap(R.id.button4));
        assertEquals(menuAnd("four", "亲子阅读"), page("four"));
        // Tapping button1 brings the pager back to page 1.
        assertEquals(1, tap(R.id.button1));
    }

    @Test
    public void messageSetupAndBackOpenTheirScreens() {
        main.findViewById(R.id.message_btn).performClick();
        Intent box = shadowOf(main).getNextStartedActivity();
        assertEquals(ShouXin.class.getName(), box.getComponent().getClassName());
        assertEquals("发信箱", box.getStringExtra("Type"));
        // The extra is present but empty, not missing.
        assertEquals("", box.getStringExtra("info_show_type"));

        main.findViewById(R.id.setup).performClick();
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back on home starts the Exit screen instead of simply closing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Exit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraButtonsPictureGoesThroughTheCropToTheUploadForm() throws Exception {
        // paizhao opens a choice dialog, and the album entry is found by its text among the
        // dialog's views.
        main.findViewById(R.id.paizhao).performClick();
        ArrayList<View> album = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "从相册选择", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();

        // the gallery's part: it hands back the picture the user picked
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes an image file into the app's cache dir to serve as the picked picture, so the
        // crop screen has a real file to read.
        File shot = File.createTempFile("shot", ".png", main.getCacheDir());
        Files.write(shot.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPwmvAIK2IYWhIAOU1vAccFRq8AAAAASUVORK5CYII="));
        // Hands the pick back to MainActivity as the gallery would, with the file's Uri.
        // MainActivity then starts the crop for result with the file's path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));

        ShadowActivity.IntentForResult cropping = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(shot.getAbsolutePath(), cropping.intent.getStringExtra("path"));
        // The crop screen is built from the exact intent MainActivity started, so it receives the
        // same path extra.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        crop.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The crop's result code and intent are passed back to MainActivity by hand, closing the
        // second result round trip.
        shadowOf(main).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(Album_Record.class.getName(), upload.getComponent().getClassName());
        // The upload form receives the path the crop returned.
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("path"), upload.getStringExtra("path"));
        assertTrue(new File(upload.getStringExtra("path")).isFile());
    }

    /**
     * True while any receiver registered on the application has an intent filter containing the
     * action.
     */
    private static boolean listening(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(action));
    }

    @Test
    public void askingWhetherHomeIsDestroyedKeepsItsPageSwitchAndLeavingHomeUnregistersIt() {
        // the framework and libraries ask this, at times more than once, while the screen is live
        assertFalse(main.isDestroyed());
        assertFalse(main.isDestroyed());
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the pager shows page 3.
        main.sendBroadcast(new Intent("com.abc.android.PAGE_ACTION").putExtra("page", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.tabpager)).getCurrentItem());

        // Walks the controller through the rest of the lifecycle, after which no PAGE_ACTION
        // receiver may remain.
        home.pause().stop().destroy();
        assertFalse(listening("com.abc.android.PAGE_ACTION"));
    }

    @Test
    public void leavingHomeDestroysItsPages() {
        List<GridView> grids = new ArrayList<>();
        collect(main.findViewById(R.id.tabpager), grids);
        assertFalse(grids.isEmpty());
        home.pause().stop().destroy();
        for (GridView grid : grids) {
            // Each page activity was built by ShadowLocalActivityManager, whose dispatchDestroy
            // destroys all of them, so every grid's context reports destroyed.
            assertTrue(((Activity) grid.getContext()).isDestroyed());
        }
        // No MENU_MSGU_ACTION receiver may remain once home and its pages are gone.
        assertFalse(listening("com.abc.android.MENU_MSGU_ACTION"));
    }
}
