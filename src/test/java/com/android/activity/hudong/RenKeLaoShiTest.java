/*
 * Covers two screens. RenKeLaoShi, opened by a logged-in parent, lists the child's teachers as
 * subject plus name, and tapping a teacher opens JiaoShiFengCai filled with that teacher's name,
 * phone, motto and introduction. TeacherListActivity, opened by its action alone, is expected to
 * show an empty content frame.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RenKeLaoShiTest {

    @Test
    public void teachersOfTheChildsClassOpenTheTeachersProfile() {
        StandInServer server = Host.start();
        MobileOAApp app = HomeSession.login(server, "13800000004", "1003");
        app.setStuPicsUrl("http://school1003.example/pics/stupics/"); // as get_api_url gives it
        // the grid's 教师风采 tile
        RenKeLaoShi teachers = Robolectric.buildActivity(RenKeLaoShi.class,
                new Intent("com.android.oa.pa.action.RENKELAOSHI").putExtra("Type", "教师风采")).setup().get();
        GridView grid = teachers.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        // Each tile reads as subject, a space and the teacher's name.
        assertEquals(Arrays.asList("数学 郑老师", "体育 冯老师"), Host.texts(grid));
        // The teachers are looked up with the child's student_id, 5201, not the parent's account.
        assertEquals("5201", server.lastRequest("get_student_class_teacher").getAsJsonObject("cond").get("student_id").getAsString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The profile is expected to show the teacher's plain name, without the subject prefix
        // shown on the grid tile.
        JiaoShiFengCai profile = (JiaoShiFengCai) Host.next(teachers);
        assertEquals("郑老师", ((TextView) profile.findViewById(com.abc.wechat.R.id.teacher_name)).getText().toString());
        assertEquals("13900000301", ((TextView) profile.findViewById(com.abc.wechat.R.id.teacher_phone)).getText().toString());
        assertEquals("每个孩子都是一颗星", ((TextView) profile.findViewById(com.abc.wechat.R.id.edit_maxim)).getText().toString());
        assertEquals("四年级(3)班班主任，教数学。", ((TextView) profile.findViewById(com.abc.wechat.R.id.edit_introduce)).getText().toString());
    }

    /** TeacherListActivity, reached only by its action, sets no content: its window stays empty. */
    @Test
    public void teacherListOpensAnEmptyWindow() {
        Host.start();
        // Host.open resolves the screen from its action string alone, without naming the class.
        TeacherListActivity list = (TeacherListActivity) Host.open(new Intent("com.android.oa.pa.action.TEACHERLIST")).setup().get();
        assertEquals(0, ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildCount());
    }
}
