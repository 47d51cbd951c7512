/*
 * Opens RenKeBanJi once for each single-class mode and checks that the logged-in teacher's two
 * classes load. In these modes the bottom send bar is hidden. Tapping a class must start the
 * activity that belongs to that mode, passing the class's grade_id. The class list is fetched with
 * the teacher's own user id.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.ye.life.BanJiKaoQin;
import com.android.activity.ye.life.QianDao;
import com.android.oa.pa.Host;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RenKeBanJiTest {
    /**
     * Set in setUp before each test, which also logs in as a teacher.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        HomeSession.login(server, "13800000003", "1003");
    }

    /**
     * Waits until both class tiles are shown, because the list loads after setup returns, and then
     * returns the grid.
     */
    private static GridView classes(RenKeBanJi screen) {
        GridView grid = screen.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void myClassesOpenThePhoneBookAttendanceOrSignInOfTheTappedClass() {
        // the grid's tiles: title → Type
        String[][] modes = {{"家长通讯录", TongXun.class.getName()}, {"考勤查询", BanJiKaoQin.class.getName()},
                {"签到情况", QianDao.class.getName()}};
        for (String[] mode : modes) {
            RenKeBanJi screen = Robolectric.buildActivity(RenKeBanJi.class,
                    new Intent("com.android.oa.pa.action.RENKEBANJI").putExtra("Type", mode[0])).setup().get();
            GridView grid = classes(screen);
            assertEquals(Arrays.asList("四年级(3)班", "四年级(4)班"), Host.texts(grid));
            // These modes open one class per tap, so the bottom bar with the multi-select send
            // button is expected to be hidden.
            assertEquals(View.GONE, screen.findViewById(R.id.bottom1).getVisibility());
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // mode[0] is the assertion message, so a failure names the mode that started the wrong
            // screen.
            assertEquals(mode[0], mode[1], opened.getComponent().getClassName());
            // The second class is expected to pass grade_id 31.
            assertEquals("31", opened.getStringExtra("grade_id"));
        }
        // Only the last get_user_class request is checked; it must carry the teacher's user id,
        // 3004.
        assertEquals("3004", server.lastRequest("get_user_class").getAsJsonObject("cond").get("user_id").getAsString());
    }
}
