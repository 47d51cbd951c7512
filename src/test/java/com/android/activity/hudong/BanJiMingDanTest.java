package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.ye.life.PingJia;
import com.android.oa.pa.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BanJiMingDanTest {

    @Test
    public void rosterOfTheChosenClassSendsToThePickedStudentsParents() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000003", "1003");
        // as RenKeBanJi opens it for one class ticked under FaType's 通知家长
        Intent intent = new Intent().putExtra("Type", "class_to_parents").putExtra("class_id", "100302")
                .putExtra("class_name", "四年级(4)班").putExtra("info_show_type", "普通信息").putExtra("XinXi", "通知家长");
        BanJiMingDan roster = Robolectric.buildActivity(BanJiMingDan.class, intent).setup().get();
        GridView grid = roster.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("周文", "吴倩"), Host.texts(grid));
        assertEquals("100302", server.lastRequest("getData").getAsJsonObject("cond").get("class_id").getAsString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("当前选中2项", ((android.widget.TextView) roster.findViewById(R.id.textView2)).getText().toString());
        roster.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        FaXin faXin = (FaXin) Host.next(roster);
        assertEquals("class_to_parents", faXin.getIntent().getStringExtra("Type"));
        assertEquals("5211,5212", faXin.getIntent().getStringExtra("teacher_id"));
        assertEquals("周文,吴倩", faXin.getIntent().getStringExtra("teacher_name"));
    }

    @Test
    public void rosterInEvaluationModeOpensTheFormOfThePickedStudent() {
        StandInServer server = Host.start();
        com.android.activity.ye.life.LifeSession.login(server, "13900000021");
        // as RenKeBanJi in 幼儿评价 mode opens it for the tapped class
        Intent intent = new Intent().putExtra("Type", "幼儿评价").putExtra("class_id", "100101")
                .putExtra("class_name", "三年级(1)班").putExtra("pingjia", "周评价").putExtra("grade_id", "11");
        BanJiMingDan roster = Robolectric.buildActivity(BanJiMingDan.class, intent).setup().get();
        GridView grid = roster.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 6);
        int i = Host.texts(grid).indexOf("李思思");
        grid.performItemClick(grid.getChildAt(i), i, i);
        roster.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        PingJia form = (PingJia) Host.next(roster);
        assertEquals("5002", form.getIntent().getStringExtra("student_id"));
        assertEquals("5002", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("student_id").getAsString());
        assertEquals("100101", server.lastRequest("get_baby_evaluate").getAsJsonObject("cond").get("class_id").getAsString());
    }
}
