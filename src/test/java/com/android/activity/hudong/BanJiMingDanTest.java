package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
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
}
