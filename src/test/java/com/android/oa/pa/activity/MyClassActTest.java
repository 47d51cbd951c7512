/*
 * Tests MyClassAct, the class roster opened from the first tile of the campus fragment's function
 * list. It asks the server via getData on dy_student for class 100101. It lists the students under
 * pinyin initials with a letter side bar, filters by typed name and opens StudentDetailsAct on
 * tap. Tests edit the server's students table before opening to add or remove rows.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.fragment.CampusInformationFragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyClassActTest {
    private StandInServer server;
    private MyClassAct act;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = Host.start();
        Host.login(server, "13800000001", "1001");
    }

    /** Opens MainAct and taps the "我的班级" tile of the campus page. */
    private void openMyClass(int students) {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        Fragment[] campus = new Fragment[1];
        Host.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CampusInformationFragment && f.getView() != null) campus[0] = f;
            }
            // The function list must have rows before row 0 can be clicked.
            return campus[0] != null && ((RecyclerView) campus[0].getView().findViewById(R.id.function_recycle)).getChildCount() > 0;
        });
        ((RecyclerView) campus[0].getView().findViewById(R.id.function_recycle)).getChildAt(0).performClick();
        act = (MyClassAct) Host.next(main);
        list = act.findViewById(R.id.student_list);
        // The count covers students only: six students give 6 though five letter headers show;
        // children present means rows are laid out.
        Host.waitFor(() -> list.getAdapter().getItemCount() == students && list.getChildCount() > 0);
    }

    /**
     * Only the name view of each visible row is read, so letter headers are left out.
     */
    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(Host.texts(list.getChildAt(i).findViewById(R.id.name)).get(0));
        }
        return out;
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void rosterOfTheClassIsGroupedByPinyinLetter() {
        openMyClass(6);
        // Each letter appears before its first student; Z holds two students.
        assertEquals(Arrays.asList("C", "陈一一", "H", "黄子轩", "L", "李思思", "S", "孙悦", "Z", "张小明", "赵乐乐"),
                Host.texts(list));
        // customLetters holds the side-bar letters, one per group present.
        assertEquals(Arrays.asList("C", "H", "L", "S", "Z"), act.customLetters);
        JsonObject request = server.lastRequest("getData");
        assertEquals("dy_student", request.get("tableName").getAsString());
        assertEquals("100101", request.getAsJsonObject("cond").get("class_id").getAsString());
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideBarLetterBringsItsStudentsIntoView() {
        // Ten names starting with 安, ids 590 to 599, seats 10 to 19; they sort under A, ahead of
        // C.
        String[] more = {"安娜", "安然", "安琪", "安宁", "安心", "安雨", "安杰", "安可", "安妮", "安东"};
        for (int i = 0; i < more.length; i++) {
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("student_id", "59" + i);
            st.put("student_name", more[i]);
            st.put("sex", "女");
            st.put("seat_no", String.valueOf(10 + i));
            st.put("class_id", "100101");
            server.table("students").add(st);
        }
        openMyClass(16);
        // Ten A students, then 陈, 黄, 李 and 孙 come before 张, so 张小明 is at index 14.
        int firstZ = 14;
        assertEquals("张小明", act.studentList.get(firstZ).getStudent_name());
        // Index 14 is off screen at first, so no view is laid out for it.
        assertNull(list.getLayoutManager().findViewByPosition(firstZ));

        View bar = act.findViewById(R.id.quickSideBarView);
        // One side-bar row is 18dp, converted here to pixels.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, act.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        // letters A C H L S Z: the sixth row of the bar is Z
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, row * 5.5f, 0));
        // Down and up at 5.5 rows touch the middle of the sixth row.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, row * 5.5f, 0));
        Host.waitFor(() -> list.getLayoutManager().findViewByPosition(firstZ) != null);
        assertTrue(names().contains("张小明"));
        // The first visible position moved past 0, so the list scrolled.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void studentWithABlankNameStaysInTheRoster() {
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("student_id", "599");
        st.put("student_name", " ");
        st.put("sex", "男");
        st.put("seat_no", "20");
        st.put("class_id", "100101");
        server.table("students").add(st);
        openMyClass(7);
        // The blank name goes under "#", placed before the other letters; the count becomes 7.
        assertEquals(Arrays.asList("#", "C", "H", "L", "S", "Z"), act.customLetters);
    }

    @Test
    public void nameFilterThenTapShowsTheStudent() {
        openMyClass(6);
        ((EditText) act.findViewById(R.id.search_name)).setText("李");
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("L", "李思思"), Host.texts(list));
        // After filtering, only the letter of the remaining students is left.
        assertEquals(Arrays.asList("L"), act.customLetters);

        list.getChildAt(0).performClick();
        Activity details = Host.next(act);
        assertTrue(details instanceof StudentDetailsAct);
        assertTrue(Host.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("李思思", "女", "2")));
        // The details screen requests this student's photo, id 5002, from /api/userpic.
        Host.waitFor(() -> server.requests().stream().anyMatch(r -> "/api/userpic".equals(r.get("path").getAsString())
                && r.get("query").getAsString().contains("student_id=5002")));
        int photo = photo(details);

        // another student's details show that student's own photo
        ((EditText) act.findViewById(R.id.search_name)).setText("张");
        Host.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Activity other = Host.next(act);
        assertTrue(Host.texts(other.getWindow().getDecorView()).contains("张小明"));
        assertNotEquals(photo, photo(other));
    }

    /** The colour of the photo the details screen shows, once loaded (not the portrait placeholder). */
    private static int photo(Activity details) {
        android.widget.ImageView image = details.findViewById(R.id.image);
        Host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.portrait);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void classWithoutStudentsIsToldSo() {
        server.table("students").removeIf(st -> "100101".equals(st.get("class_id")));
        // Built directly, not through MainAct; with no students left the toast is 暂无数据! and the
        // adapter stays at 0.
        act = Robolectric.buildActivity(MyClassAct.class).setup().get();
        Host.waitFor(() -> "暂无数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.student_list)).getAdapter().getItemCount());
    }
}
