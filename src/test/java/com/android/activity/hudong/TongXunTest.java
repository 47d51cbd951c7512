/*
 * Covers TongXun, the parents' phone book for one grade. After login, four students load for
 * grade_id 31. Tapping a student with a parent's number offers dialing or writing through a
 * dialog, and a student without one gets an alert. The second test closes the screen while its
 * request is still unanswered and expects the loading dialog to be gone.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Replies;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TongXunTest {

    /**
     * Clicks the first view whose text matches label in the most recently shown dialog; it throws
     * if nothing matches.
     */
    private static void press(String label) {
        ArrayList<View> out = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
    }

    @Test
    public void parentsPhoneBookOfTheGradeDialsOrWritesToAParent() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000003", "1003");
        // as RenKeBanJi opens it for a class in 家长通讯录 mode
        TongXun book = Robolectric.buildActivity(TongXun.class, new Intent().putExtra("grade_id", "31")).setup().get();
        GridView grid = book.findViewById(com.android.oa.pa.R.id.gridview);
        // Waits for four tiles because the list arrives after setup returns.
        Host.waitFor(() -> grid.getChildCount() == 4);
        assertEquals(Arrays.asList("周文", "吴倩", "王浩", "刘洋"), Host.texts(grid));

        // The third student, index 2, has a parent's number, so the tap opens the dialog with the
        // 拨打电话 and 发送信息 choices.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        press("拨打电话");
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        press("发送信息");
        Intent write = shadowOf(book).getNextStartedActivity();
        assertEquals(FaXin.class.getName(), write.getComponent().getClassName());
        // Writing to a parent passes class_to_parents, with the student's id, 5201, in the
        // teacher_id extra.
        assertEquals("class_to_parents", write.getStringExtra("Type"));
        assertEquals("5201", write.getStringExtra("teacher_id"));

        // a student without a parent's number
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The first student has no parent's number, so instead of the choice dialog an alert with
        // this message is expected.
        assertEquals("暂无家长号码,请通知管理员录入!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void leavingWhileTheBookLoadsClosesTheLoadingDialog() {
        StandInServer server = Host.start();
        // a school server that answers only after the user has left the screen
        HomeSession.login(server, "13800000003", "1003").setApiUrl("http://school1003.api.example/slow-api.php");
        // The latch holds back the server's reply until the activity has been destroyed, so the
        // loading dialog is still open when the screen goes away.
        CountDownLatch left = new CountDownLatch(1);
        server.onPath("/slow-api.php", r -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // The reply lambda cannot throw a checked exception, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return Replies.error("late");
        });
        ActivityController<TongXun> book = Robolectric.buildActivity(TongXun.class, new Intent().putExtra("grade_id", "31")).setup();
        // Runs the full teardown while the request is still waiting for the latch.
        book.pause().stop().destroy();
        // Releasing the latch lets the error reply through only after destroy, but the assertion
        // does not wait for that reply.
        left.countDown();
        // The latest dialog is the loading dialog, and it must already be closed by the teardown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
