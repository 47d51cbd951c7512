/*
 * Drives ResultsQueryAct for a user logged into a StandInServer. The exam list loads from the
 * server, and a tapped exam opens RecordDetailsAct with that exam's scores. A term with no exams
 * yields a toast and an empty list.
 */
package com.android.oa.pa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.bean.User;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsQueryActTest {
    private StandInServer server;
    private User user;

    @Before
    public void setUp() {
        server = Host.start();
        // The returned User is kept, so a test can change its current year before the activity is
        // built.
        user = Host.login(server, "13800000001", "1001");
    }

    @Test
    public void examListOpensTheScoresOfTheTappedExam() {
        ResultsQueryAct act = Robolectric.buildActivity(ResultsQueryAct.class).setup().get();
        RecyclerView exams = act.findViewById(R.id.function_recycle);
        // The list fills asynchronously, so the test waits for both rows to be laid out before
        // reading their texts.
        Host.waitFor(() -> exams.getChildCount() == 2);
        assertEquals(Arrays.asList("2026秋季期中考试", "2026秋季第一次月考"), Host.texts(exams));

        // The second row is tapped; the request checked below carries stu_exam_id 7002, so that
        // row's exam is the one asked for.
        exams.getChildAt(1).performClick();
        Activity details = Host.next(act);
        assertTrue(details instanceof RecordDetailsAct);
        RecyclerView scores = details.findViewById(R.id.record_details_recycle);
        Host.waitFor(() -> scores.getChildCount() == 2);
        // Each score row gives four texts in order, so two rows give eight entries.
        assertEquals(Arrays.asList("语文", "89", "84.0", "20%", "数学", "97", "82.5", "3%"), Host.texts(scores));
        assertEquals("7002", server.lastRequest("get_student_ability_score")
                .getAsJsonObject("cond").get("stu_exam_id").getAsString());
    }

    @Test
    public void termWithoutExamsIsToldSo() {
        // The year is changed before the activity is built, so its first request already uses
        // 2027, for which the server's tables hold no exams.
        user.setCurrent_year("2027");
        ResultsQueryAct act = Robolectric.buildActivity(ResultsQueryAct.class).setup().get();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) act.findViewById(R.id.function_recycle)).getChildCount());
    }
}
