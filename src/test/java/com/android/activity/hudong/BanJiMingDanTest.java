/*
 * Follows the teacher's notice path and the evaluation path through BanJiMingDan, the class roster
 * screen, against the StandInServer. The first test adds a student to class 100302 and goes FaType
 * → RenKeBanJi → BanJiMingDan → FaXin. It picks two of three students and checks whose receipts
 * the server stored for the sent text. The other tests open the roster directly in 幼儿评价 mode with
 * the intent RenKeBanJi would build. They check the student id carried to PingJia, and that a
 * refresh during the first load does not duplicate rows.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.ye.life.PingJia;
import com.android.oa.pa.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BanJiMingDanTest {

    @Test
    public void oneTickedClassOpensItsRosterAndSendsToThePickedStudentsParents() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000003", "1003");
        // The row is copied into a LinkedHashMap because Map.of is immutable and table rows are
        // changed in place elsewhere.
        server.table("students").add(new LinkedHashMap<>(Map.of("student_id", "5213", "student_name", "郑阳",
                "sex", "男", "seat_no", "3", "class_id", "100302")));
        // the grid's 发通知 tile → 通知家长 → one class ticked → 确定
        FaType audience = Robolectric.buildActivity(FaType.class, new Intent("com.android.oa.pa.action.FATYPE")).setup().get();
        audience.findViewById(R.id.jiazhang).performClick();
        RenKeBanJi classes = (RenKeBanJi) Host.next(audience);
        GridView classGrid = classes.findViewById(com.android.oa.pa.R.id.gridview);
        // The teacher's classes load asynchronously; two cells mean the list has arrived.
        Host.waitFor(() -> classGrid.getChildCount() == 2);
        // Position 1 ticks the second class, 100302, whose roster request is checked below.
        classGrid.performItemClick(classGrid.getChildAt(1), 1, 1);
        classes.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        BanJiMingDan roster = (BanJiMingDan) Host.next(classes);
        GridView grid = roster.findViewById(com.android.oa.pa.R.id.gridview);
        // Three cells means the class's two existing students plus the one added above.
        Host.waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("周文", "吴倩", "郑阳"), Host.texts(grid));
        assertEquals("100302", server.lastRequest("getData").getAsJsonObject("cond").get("class_id").getAsString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Ticking positions 0 and 2 makes the count two, and the bottom bar appears once something
        // is picked.
        assertEquals("当前选中2项", ((TextView) roster.findViewById(R.id.textView2)).getText().toString());
        View bar = roster.findViewById(R.id.bottom1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.button2).performClick();
        FaXin faXin = (FaXin) Host.next(roster);
        ((EditText) faXin.findViewById(R.id.content)).setText("家长会改到周四");
        faXin.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        Host.waitFor(() -> faXin.isFinishing());
        // The message row is found by its text; its receipts are then matched on message_id and
        // their recv_name values collected in table order.
        Object sent = server.table("fsi_messages").stream().filter(m -> "家长会改到周四".equals(m.get("msg"))).findFirst().get().get("message_id");
        List<Object> receivers = new ArrayList<>();
        server.table("fsi_receipts").stream().filter(rc -> sent.equals(rc.get("message_id"))).forEach(rc -> receivers.add(rc.get("recv_name")));
        assertEquals(Arrays.asList("周文", "郑阳"), receivers);
        assertEquals("class_to_parents", server.lastRequest("appendData").getAsJsonObject("cond").get("msg_type").getAsString());
    }

    /** The roster in 幼儿评价 mode, as RenKeBanJi in that mode opens it for the tapped class. */
    private static BanJiMingDan evaluationRoster(StandInServer server) {
        // This test logs in a different account, through LifeSession, before the roster is built.
        com.android.activity.ye.life.LifeSession.login(server, "13900000021");
        Intent intent = new Intent().putExtra("Type", "幼儿评价").putExtra("class_id", "100101")
                .putExtra("class_name", "三年级(1)班").putExtra("pingjia", "周评价").putExtra("grade_id", "11");
        return Robolectric.buildActivity(BanJiMingDan.class, intent).setup().get();
    }

    @Test
    public void rosterInEvaluationModeOpensTheFormOfThePickedStudent() {
        StandInServer server = Host.start();
        BanJiMingDan roster = evaluationRoster(server);
        GridView grid = roster.findViewById(com.android.oa.pa.R.id.gridview);
        // The roster for class 100101 has six students.
        Host.waitFor(() -> grid.getChildCount() == 6);
        // The position is looked up by name because the order of the six is never asserted.
        int i = Host.texts(grid).indexOf("李思思");
        grid.performItemClick(grid.getChildAt(i), i, i);
        roster.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        PingJia form = (PingJia) Host.next(roster);
        assertEquals("5002", form.getIntent().getStringExtra("student_id"));
        assertEquals("5002", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("student_id").getAsString());
        assertEquals("100101", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("class_id").getAsString());
    }

    @Test
    public void refreshTappedWhileTheRosterLoadsShowsEachStudentOnce() throws InterruptedException {
        BanJiMingDan roster = evaluationRoster(Host.start());
        // The refresh tap happens while the first load is still running.
        roster.findViewById(com.android.oa.pa.R.id.refresh).performClick();
        GridView grid = roster.findViewById(com.android.oa.pa.R.id.gridview);
        // The wait uses >= rather than ==, so a doubled list also ends it and then fails the count
        // check instead of leaving the wait unmet.
        Host.waitFor(() -> grid.getAdapter().getCount() >= 6);
        Thread.sleep(500); // time for a second load to come in, had the tap started one
        Host.waitFor(() -> true);
        assertEquals(6, grid.getAdapter().getCount());
    }
}
