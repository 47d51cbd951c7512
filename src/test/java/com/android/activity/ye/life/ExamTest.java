/*
 * Checks the school calendar and exam screens after a fresh login on a reset server. The calendar
 * test fills the table itself so that only rows of one school year and term should appear. The
 * exam test opens the first exam in the list and reads its score table, header cells first.
 */
package com.android.activity.ye.life;

import static com.android.activity.ye.life.LifeSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    private StandInServer server;
    private MobileOAApp app;

    @Before
    public void setUp() {
        server = Host.start();
        app = LifeSession.login(server, "13800000001");
    }

    /** 校历: the weeks of the school's current year and term. */
    @Test
    public void calendarTileListsTheTermsWeeks() {
        // Two new rows are for year 2026 term 1, and the third is for 2025 term 2. Only the first
        // two are expected, which matches the school's current year and term.
        server.table("school_calendar").clear();
        server.table("school_calendar").add(row("school_id", "1001", "school_year", "2026", "school_term", "1",
                "week", "17", "dates", "2026-12-21至2026-12-27", "main_agenda", "期末复习"));
        server.table("school_calendar").add(row("school_id", "1001", "school_year", "2026", "school_term", "1",
                "week", "18", "dates", "2026-12-28至2027-01-03", "main_agenda", "期末考试"));
        server.table("school_calendar").add(row("school_id", "1001", "school_year", "2025", "school_term", "2",
                "week", "1", "dates", "2026-02-23至2026-03-01", "main_agenda", "春季开学"));
        Activity screen = LifeSession.fromGrid(app, "校历");
        LinearLayout rows = screen.findViewById(com.android.oa.pa.R.id.linearlayout_exam_list);
        Host.waitFor(() -> rows.getChildCount() == 2);
        // Each row shows two texts, the week label built from the week number (17 becomes 第 17 周)
        // and the dates string as stored.
        assertEquals(List.of("第 17 周", "2026-12-21至2026-12-27", "第 18 周", "2026-12-28至2027-01-03"), Host.texts(rows));
    }

    /** 成绩查询: this term's exams of the student; a tap opens that exam's scores. */
    @Test
    public void examListOpensOneExamsScores() {
        Activity screen = LifeSession.fromGrid(app, "成绩查询");
        LinearLayout rows = screen.findViewById(com.android.oa.pa.R.id.linearlayout_exam_list);
        Host.waitFor(() -> rows.getChildCount() == 2);
        assertEquals(List.of("2026秋季期中考试", "2026秋季第一次月考"), Host.texts(rows));

        // Tapping the first row, 2026秋季期中考试, starts the scores screen for that exam, and its title
        // repeats the exam name.
        rows.getChildAt(0).performClick();
        Activity scores = Host.next(screen);
        ListView table = scores.findViewById(com.abc.wechat.R.id.ListView01);
        // Four rows are one header row plus the three subjects the next checks name: 语文, 数学 and
        // 英语.
        Host.waitFor(() -> table.getChildCount() == 4);
        assertEquals("2026秋季期中考试", ((TextView) scores.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
        List<String> texts = Host.texts(table);
        // The first 8 texts are the 4 header cells followed by the 4 cells of the first subject
        // row.
        assertEquals(List.of("科目名称", "成绩", "平均分", "排名百分比", "语文", "92", "85.5", "10"), texts.subList(0, 8));
        assertTrue(texts.containsAll(List.of("数学", "英语", "95")));
        assertFalse(texts.contains("79")); // another student's score
    }
}
