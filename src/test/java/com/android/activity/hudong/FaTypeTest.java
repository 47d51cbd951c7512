/*
 * Checks FaType's two audience buttons. jiazhang opens RenKeBanJi in class_to_parents mode, and
 * ticking both classes then pressing the bottom send button opens FaXin with the classes' ids and
 * names joined by commas. xuesheng opens the same screen in class_to_student mode.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaTypeTest {

    @Test
    public void parentsNoticeGoesToTheTickedClasses() {
        HomeSession.login(Host.start(), "13800000003", "1003");
        // the grid's 发通知 tile
        FaType audience = Robolectric.buildActivity(FaType.class, new Intent("com.android.oa.pa.action.FATYPE")).setup().get();
        audience.findViewById(R.id.jiazhang).performClick();
        RenKeBanJi classes = (RenKeBanJi) Host.next(audience);
        assertEquals("class_to_parents", classes.getIntent().getStringExtra("Type"));
        assertEquals("通知家长", classes.getIntent().getStringExtra("XinXi"));

        GridView grid = classes.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        // Both classes are ticked in grid order, first then second, and that is the order in which
        // their ids and names appear in the joined extras asserted below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        classes.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        // FaXin is expected to receive the ticked classes as class_id and their display names in
        // the teacher_name extra.
        FaXin faXin = (FaXin) Host.next(classes);
        assertEquals("class_to_parents", faXin.getIntent().getStringExtra("Type"));
        assertEquals("100301,100302", faXin.getIntent().getStringExtra("class_id"));
        assertEquals("四年级(3)班,四年级(4)班", faXin.getIntent().getStringExtra("teacher_name"));

        // The second button is pressed on the same FaType screen, and Host.next(audience) returns
        // the next activity that screen started.
        audience.findViewById(R.id.xuesheng).performClick();
        RenKeBanJi forStudents = (RenKeBanJi) Host.next(audience);
        assertEquals("class_to_student", forStudents.getIntent().getStringExtra("Type"));
        assertEquals("通知学生", forStudents.getIntent().getStringExtra("XinXi"));
    }
}
