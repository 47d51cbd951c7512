/*
 * Checks that MoralEducationViewAct lists the logged-in student's moral education records by date.
 * When the server's dy_records table has none for that student, it toasts 暂无数据 and shows no rows.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoralEducationViewActTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        Host.login(server, "13800000001", "1001");
    }

    @Test
    public void recordsOfTheStudentAreListedByDay() {
        MoralEducationViewAct act = Robolectric.buildActivity(MoralEducationViewAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.moral_education_view_recycle);
        // Three rows, each showing a date then the record's text.
        Host.waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("2026-09-15", "主动打扫教室卫生", "2026-10-08", "上课迟到", "2026-11-02", "拾金不昧"),
                Host.texts(list));
        // student_id 5001 is the same id the second test clears from dy_records.
        assertEquals("5001", server.lastRequest("get_stu_school_dy").getAsJsonObject("cond").get("student_id").getAsString());
    }

    @Test
    public void studentWithoutRecordsIsToldSo() {
        // Removing by stuId before the activity is built means its first request finds nothing.
        server.table("dy_records").removeIf(r -> "5001".equals(r.get("stuId")));
        MoralEducationViewAct act = Robolectric.buildActivity(MoralEducationViewAct.class).setup().get();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.moral_education_view_recycle)).getChildCount());
    }
}
