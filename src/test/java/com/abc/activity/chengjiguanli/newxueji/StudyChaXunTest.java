package com.abc.activity.chengjiguanli.newxueji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.abc.activity.TeacherSession;
import com.abc.wechat.R;
import com.android.oa.pa.Host;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StudyChaXunTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        TeacherSession.login(server, "13900000031", "1002");
    }

    private static String cells(GridView grid) {
        // The grid is measured and laid out by hand before its cells are built; 1080 by 2000 only
        // gives it room.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh with a null convertView, and its texts are appended as a
            // list's toString followed by a semicolon, so three students give three bracketed
            // groups.
            out.append(Host.texts(grid.getAdapter().getView(i, null, grid))).append(';');
        }
        return out.toString();
    }

    /** The texts of one section's rows (the list inside the section's child row). */
    private static List<String> section(ExpandableListView sections, int group) {
        // A section has one child row, and that row holds an inner list with id listveiw; the
        // label and value texts of that inner list's rows are collected in row order.
        android.widget.ListView rows = sections.getExpandableListAdapter().getChildView(group, 0, true, null, sections)
                .findViewById(R.id.listveiw);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            out.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        }
        return out;
    }

    @Test
    public void rosterShowsTheClassInBothModesAndOpensAStudentsRecord() {
        StudyChaXun roster = Robolectric.buildActivity(StudyChaXun.class).setup().get();
        GridView grid = roster.findViewById(R.id.gridView);
        // The roster is filled from a worker thread, so the test polls until an adapter is set and
        // only then checks that the progress dialog has closed.
        Host.waitFor(() -> grid.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[张小红, 女, 初一(2)班, 1];[周杰, 男, 初一(2)班, 2];[吴敏, 女, 初一(2)班, 3];", cells(grid));

        roster.findViewById(R.id.xingming).performClick();
        // Idling the main looper runs any work the click queued on the main thread before the
        // cells are read again in the name-only mode.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[1-张小红];[2-周杰];[3-吴敏];", cells(grid));

        grid.performItemClick(null, 0, 0);
        // Clicking the first cell opens that student's record, with the student id passed as an
        // extra and the title built from the name.
        PersonalInfo record = (PersonalInfo) Host.next(roster);
        assertEquals("5101", record.getIntent().getStringExtra("student_id"));
        assertEquals("张小红学籍信息", ((android.widget.TextView) record.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void recordShowsItsSectionsItsPhotoAndRestoresTheFamilyLogin() {
        PersonalInfo record = Robolectric.buildActivity(PersonalInfo.class, new android.content.Intent()
                .putExtra("student_id", "5101").putExtra("student_name", "张小红")).setup().get();
        ExpandableListView sections = record.findViewById(R.id.expandablelv_info);
        // The record has seven sections; the checks below read indices 0, 2 and 5 for the basic,
        // family and body data.
        assertEquals(7, sections.getExpandableListAdapter().getGroupCount());
        List<String> basic = section(sections, 0);
        // containsAll is used because each section also holds rows that are not checked; the
        // message argument prints the whole list when the check fails.
        assertTrue(basic.toString(), basic.containsAll(Arrays.asList("姓名", "张小红", "拼音", "zhang xiao hong", "学号", "20240215")));
        List<String> family = section(sections, 2);
        assertTrue(family.toString(), family.containsAll(Arrays.asList("张伟", "父亲", "刘芳", "母亲", "210018")));
        List<String> body = section(sections, 5);
        assertTrue(body.toString(), body.containsAll(Arrays.asList("4.9/4.9", "154厘米")));

        // the standard photo opens the photo screen, which loads the signed userpic of the student
        android.view.View photoRow = ((android.widget.ListView) sections.getExpandableListAdapter()
                .getChildView(0, 0, true, null, sections).findViewById(R.id.listveiw)).getAdapter().getView(0, null, sections);
        photoRow.findViewById(R.id.imagebiaozhun).performClick();
        Activity photo = Host.next(record);
        assertTrue(photo instanceof PhotoDisplayActivity);
        // The server's request log is polled for a userpic request carrying this student id, and
        // then the image view is polled until it holds a bitmap not created from the portrait
        // placeholder, so the downloaded picture must have replaced the default.
        Host.waitFor(() -> server.requests().stream().anyMatch(q -> "/api/userpic".equals(q.get("path").getAsString())
                && q.get("query").getAsString().contains("student_id=5101")));
        android.widget.ImageView shown = photo.findViewById(R.id.iv_photo);
        Host.waitFor(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.portrait);

        // edit: restore the family's original login
        Map<String, Object> parent = server.table("accounts").stream()
                .filter(a -> "5101".equals(a.get("student_id")) && "1002".equals(a.get("school_id"))).findFirst().get();
        // The stored password is changed first, so the later value can only come from the restore
        // request and not from the seed data.
        parent.put("password", "forgotten");
        record.findViewById(R.id.refresh).performClick();
        Activity account = Host.next(record);
        assertEquals(Arrays.asList("返回", "账号密码修改", "姓名：张小红", "班级：初一(2)班", "账号：20240215", "恢复原始登录信息"),
                Host.texts(account.findViewById(android.R.id.content)));
        // The reset button's id comes from the com.android.oa.pa R class, unlike the other ids in
        // this test.
        account.findViewById(com.android.oa.pa.R.id.reset_login).performClick();
        Host.waitFor(() -> "已恢复原始登录信息".equals(ShadowToast.getTextOfLatestToast()));
        // The server row is the same map the test holds, so once the success toast appears the
        // restored default password can be read from it directly.
        assertEquals("123456", parent.get("password"));
    }

    @Test
    public void fiveTermsOfMeasurementsShowHeightsAndWeights() {
        List<Map<String, Object>> terms = new java.util.ArrayList<>();
        // Five terms are built with years ending 0 to 4, heights 150 to 154 and weights 40 to 44;
        // they replace the student's history, and the body section must show 154 and 44, the
        // values of the last and highest-year entry.
        for (int i = 0; i < 5; i++) {
            terms.add(Map.of("school_year", "202" + i, "school_term", "1", "left_vision", "5.0", "right_vision", "4.9",
                    "height", "15" + i, "weight", "4" + i));
        }
        server.table("student_records").stream().filter(r -> "5101".equals(r.get("student_id"))).findFirst().get()
                .put("eyes_height_weight", terms);
        PersonalInfo record = Robolectric.buildActivity(PersonalInfo.class, new android.content.Intent()
                .putExtra("student_id", "5101").putExtra("student_name", "张小红")).setup().get();
        List<String> body = section(record.findViewById(R.id.expandablelv_info), 5);
        assertTrue(body.toString(), body.containsAll(Arrays.asList("154厘米", "44公斤")));
    }

    @Test
    public void aTeacherWithoutAClassIsToldSoAndTheSpinnerCloses() {
        // Emptying the class-teacher table leaves the logged-in teacher with no class, and the
        // roster must toast that and close its progress dialog.
        server.table("class_teachers").clear();
        StudyChaXun roster = Robolectric.buildActivity(StudyChaXun.class).setup().get();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你不是班主任", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void aStudentListTheServerFailsOnIsToldAsAFailureNotAnEmptyClass() {
        // The expected toast is the load-failure message, not the no-class one, so a failed
        // request must be kept apart from an empty answer.
        server.table("students").add(null); // the server fails on reading the class's students
        StudyChaXun roster = Robolectric.buildActivity(StudyChaXun.class).setup().get();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aHeadTeacherWithoutNetworkIsToldTheLoadFailedNotThatHeHasNoClass() {
        System.setProperty("http.proxyPort", "1"); // the network is down: nothing answers there
        StudyChaXun roster = Robolectric.buildActivity(StudyChaXun.class).setup().get();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The teacher heads a class here, so the only acceptable outcome is the load-failure
        // toast, never the no-class toast.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
