/*
 * Robolectric tests of Activity1, one home-page tab whose grid is chosen by the id extra. Each
 * test logs in a home account of school 1003 through HomeSession. Tiles are tapped on their icon
 * and judged by the intent they start, which the package manager resolves to a screen. The
 * server's app modules are added after the built-in menu. A module with a function number is
 * checked with the server first. A long press saves a tile to the "self" tab or deletes it there.
 */
package com.android.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.hudong.BuMen;
import com.android.activity.hudong.FaType;
import com.android.activity.hudong.FaXin;
import com.android.activity.hudong.RenKeBanJi;
import com.android.activity.hudong.RenKeLaoShi;
import com.android.activity.hudong.ShouXin;
import com.android.activity.kechengbiao.KeChengBiao;
import com.android.activity.kechengbiao.XueJiChaXun;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Activity1Test {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = HomeSession.login(server, "13800000004", "1003");
    }

    /** One tab's grid as MainActivity starts it (extra id, Activity1.pkg = the app's package). */
    private Activity1 tab(String id) {
        // pkg is static, so it is set again before every tab is built.
        Activity1.pkg = app.getPackageName();
        return Robolectric.buildActivity(Activity1.class, new Intent(app, Activity1.class).putExtra("id", id)).setup().get();
    }

    private static GridView grid(Activity1 tab) {
        return tab.findViewById(com.android.oa.pa.R.id.gridview);
    }

    /**
     * The expected grid: the tab's built-in menu from HomeSession, followed by the given server
     * modules in that order.
     */
    private List<String> menuAnd(String id, String... modules) {
        List<String> out = new ArrayList<>(HomeSession.menu(app, id));
        out.addAll(Arrays.asList(modules));
        return out;
    }

    private static View row(Activity1 tab, String title) {
        return HomeSession.row(grid(tab), title);
    }

    /** The tile's icon, which takes the taps. */
    private static View tile(Activity1 tab, String title) {
        return row(tab, title).findViewById(R.id.imageView1);
    }

    /**
     * Returns null when the tap starts nothing.
     */
    private Intent tap(Activity1 tab, String title) {
        tile(tab, title).performClick();
        return shadowOf(tab).getNextStartedActivity();
    }

    private String screen(Intent intent) {
        // Resolves the intent to the activity that handles it. MATCH_DEFAULT_ONLY counts only
        // activities that declare the DEFAULT category.
        return app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
    }

    @Test
    public void eachTileOpensItsScreenByItsActionWithTheExtrasOfItsTitle() {
        // tab, tile, screen, Type, info_show_type, notice[, XinXi]
        String[][] tiles = {
                {"first", "活动通知", ShouXin.class.getName(), "收信箱", "活动通知", null},
                {"first", "普通信息", ShouXin.class.getName(), "收信箱", "普通信息", null},
                {"first", "留校通知", ShouXin.class.getName(), "收信箱", "学业反馈", "留校通知"},
                {"second", "功课安排", ShouXin.class.getName(), "收信箱", "功课安排", null},
                {"second", "学业反馈", ShouXin.class.getName(), "收信箱", "学业反馈", null},
                {"second", "作业管理", ShouXin.class.getName(), "作业管理", null, null},
                {"four", "收信箱", ShouXin.class.getName(), "收信箱", "", null},
                {"four", "发信箱", ShouXin.class.getName(), "发信箱", "", null},
                {"four", "校长信箱", FaXin.class.getName(), "校长信箱", null, null},
                {"four", "功课请教", RenKeLaoShi.class.getName(), "功课请教", null, null},
                {"four", "老师在线", RenKeLaoShi.class.getName(), "老师在线", null, null},
                {"four", "同事互动", BuMen.class.getName(), null, "普通信息", null, "同事互动"},
                {"four", "校园通讯录", BuMen.class.getName(), null, null, null, "校园通讯录"},
                {"four", "家长通讯录", RenKeBanJi.class.getName(), "家长通讯录", null, null},
                {"four", "考勤查询", RenKeBanJi.class.getName(), "考勤查询", null, null},
                {"four", "签到情况", RenKeBanJi.class.getName(), "签到情况", null, null},
                {"four", "发通知", FaType.class.getName(), null, null, null},
                {"second", "课程表", KeChengBiao.class.getName(), "班级课程表", null, null},
                {"second", "学籍查询", XueJiChaXun.class.getName(), null, null, null},
                {"second", "教师风采", RenKeLaoShi.class.getName(), "教师风采", null, null}};
        // Each tab id is built once and reused, so tiles of the same tab are tapped on one
        // instance.
        Map<String, Activity1> tabs = new HashMap<>();
        for (String[] t : tiles) {
            Intent opened = tap(tabs.computeIfAbsent(t[0], this::tab), t[1]);
            String what = t[0] + " " + t[1];
            assertEquals(what, t[2], screen(opened));
            assertEquals(what, t[3], opened.getStringExtra("Type"));
            // assertEquals tells "" from null. 收信箱 and 发信箱 must put an empty info_show_type, while
            // a tile like 校长信箱 puts none.
            assertEquals(what, t[4], opened.getStringExtra("info_show_type"));
            assertEquals(what, t[5], opened.getStringExtra("notice"));
            // Only rows with a seventh entry also check XinXi.
            if (t.length > 6) assertEquals(what, t[6], opened.getStringExtra("XinXi"));
        }
    }

    @Test
    public void theServersModulesShowInTheirTabAndOpenTheWebModule() {
        Activity1 first = tab("first");
        // The first tab shows its menu plus the two server modules, which are fetched for client
        // GUARDIAN.
        assertEquals(menuAnd("first", "成长档案", "校车定位"), HomeSession.tiles(grid(first)));
        assertEquals("GUARDIAN", server.lastRequest("get_appModule").getAsJsonObject("cond").get("client").getAsString());
        // a module of a place this version has no tab for (体质报告) shows in none
        assertEquals(menuAnd("four", "亲子阅读"), HomeSession.tiles(grid(tab("four"))));

        Intent web = tap(first, "成长档案");
        assertEquals(WebAppQiaotaoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("2", web.getStringExtra("urltype"));
        // The url reaches the web screen with its @student_id,class_id part as stored.
        assertEquals("http://h5.school1003.example/growth@student_id,class_id", web.getStringExtra("appurl"));
        assertEquals("成长档案", web.getStringExtra("appmodulename"));

        // a module with a function number opens once the server says the user holds that function
        tile(first, "校车定位").performClick();
        // The function check is a server round trip before anything starts, so the test waits.
        Host.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        web = shadowOf(first).getNextStartedActivity();
        assertEquals("http://h5.school1003.example/bus?line=2", web.getStringExtra("appurl"));
        JsonObject check = server.lastRequest("getData");
        assertEquals("m_get_user_function", check.get("tableName").getAsString());
        assertEquals("13800000004", check.getAsJsonObject("cond").get("user_id").getAsString());
        // The check sends the logged-in account as user_id and the module's function number, 20.
        assertEquals("20", check.getAsJsonObject("cond").get("function_id").getAsString());
    }

    @Test
    public void moduleOfAFunctionTheUserDoesNotHoldIsRefused() {
        // Without the user's function rows the check fails, so the test expects the 没有权限 toast and
        // no started screen.
        server.table("user_functions").removeIf(f -> "13800000004".equals(f.get("user_id")));
        Activity1 first = tab("first");
        tile(first, "校车定位").performClick();
        Host.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void longPressAddsATileToTheSelfPageAndRemovesItThere() {
        Activity1 self = tab("self");
        Activity1 first = tab("first");
        // The self tab starts empty for this account.
        assertEquals(Collections.emptyList(), Host.texts(grid(self)));

        tile(first, "活动通知").performLongClick();
        // A long press shows the row's saveTV, labelled 保存 on an ordinary tab.
        Button save = row(first, "活动通知").findViewById(R.id.saveTV);
        assertEquals("保存", save.getText().toString());
        save.performClick();
        // The self grid is refreshed asynchronously.
        Host.waitFor(() -> grid(self).getChildCount() == 1);
        assertEquals(Arrays.asList("活动通知"), Host.texts(grid(self)));

        // saved twice: the page keeps one
        tile(first, "活动通知").performLongClick();
        // Saving the same tile again only toasts 已存在, so the self page keeps one copy.
        save.performClick();
        assertEquals("已存在", ShadowToast.getTextOfLatestToast());

        Intent opened = tap(self, "活动通知");
        assertEquals(ShouXin.class.getName(), screen(opened));
        assertEquals("活动通知", opened.getStringExtra("info_show_type"));

        tile(self, "活动通知").performLongClick();
        // On the self tab the same button reads 删除.
        Button delete = row(self, "活动通知").findViewById(R.id.saveTV);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // Waits on the adapter count because the grid's children may lag behind it.
        Host.waitFor(() -> grid(self).getAdapter().getCount() == 0);
        assertEquals(Collections.emptyList(), Host.texts(grid(self)));
    }
}
