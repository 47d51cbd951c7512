/*
 * Exercises CurriculumAct, the week timetable, against the server from Host.start, with a session
 * set up by Host.login before each test. One test reads the grid the activity fills from the
 * server and checks which weekday header is coloured. The other deletes the school's section times
 * and expects the server's message as a toast with an empty grid.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.utils.DateUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CurriculumActTest {
    /**
     * The seven weekday headers, zhou1 to zhou7; the loop checks that only the one matching today
     * is green.
     */
    private static final int[] HEADERS = {R.id.zhou1, R.id.zhou2, R.id.zhou3, R.id.zhou4, R.id.zhou5, R.id.zhou6, R.id.zhou7};
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        // The second test removes section_times rows for this same school id, 1001.
        Host.login(server, "13800000001", "1001");
    }

    @Test
    public void weekGridShowsEachSectionsCoursesAndMarksToday() {
        CurriculumAct act = Robolectric.buildActivity(CurriculumAct.class).setup().get();
        RecyclerView grid = act.findViewById(R.id.curriculum_recycle);
        // Five rows: two morning sections, the 午休 break with one text, and two afternoon sections;
        // 英语 has no teacher line.
        Host.waitFor(() -> grid.getChildCount() == 5);
        assertEquals(Arrays.asList("上午第一节", "语文\n王老师", "上午第二节", "数学\n李老师", "午休",
                "下午第一节", "英语", "下午第二节", "体育\n赵老师"), Host.texts(grid));
        for (int id : HEADERS) {
            TextView header = act.findViewById(id);
            // Today comes from DateUtils.getNowWeekDay, so the check holds on whatever day the
            // test runs; the header text is the assertion message.
            boolean today = header.getText().toString().equals(DateUtils.getNowWeekDay());
            assertEquals(header.getText().toString(), today, header.getCurrentTextColor() == Color.parseColor("#2DA003"));
        }
    }

    @Test
    public void schoolWithoutSectionTimesShowsTheServersMessage() {
        // The table is edited before the activity is built, so its first request already finds no
        // section times.
        server.table("section_times").removeIf(r -> "1001".equals(r.get("school_id")));
        CurriculumAct act = Robolectric.buildActivity(CurriculumAct.class).setup().get();
        // The reply arrives after setup returns, so the test polls until a toast exists before
        // reading it.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("学校未设置作息时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.curriculum_recycle)).getChildCount());
    }
}
