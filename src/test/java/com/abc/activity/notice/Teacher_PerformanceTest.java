/*
 * Robolectric tests of the teacher salary-slip screen, opened by its intent action with the extra
 * Type "工资条" against the test server. setUp starts a fresh server before each test and logs in a
 * teacher of school 1002. One test picks a month in the date dialog and loads it. The other only
 * confirms the dialog and checks the month shown stays the same. Both read the list back through
 * rows and compare it as flat text.
 */
package com.abc.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.abc.activity.TeacherSession;
import com.abc.oa.R;
import com.android.oa.pa.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Teacher_PerformanceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        TeacherSession.login(server, "13900000031", "1002");
    }

    /**
     * Flattens every row's texts, in row order, into one list, so a row showing 基本工资 and 3200 adds
     * two entries. When no adapter is set yet, nothing has loaded and the list comes back empty.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    @Test
    public void aPickedMonthShowsItsSalaryRows() {
        Teacher_Performance screen = (Teacher_Performance) Host.open(
                new Intent("com.android.oa.pa.action.TEACHER_PERFORMANCE").putExtra("Type", "工资条")).setup().get();
        screen.findViewById(R.id.but_showDate1).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 9 is October and the field must read "2026-10".
        picker.updateDate(2026, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's date callback runs on the main looper, so the looper is idled before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-10", ((EditText) screen.findViewById(R.id.showDate1)).getText().toString());

        screen.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("基本工资", "3200", "岗位津贴", "800", "应发工资", "4000"), rows(screen.findViewById(R.id.lv)));
        // The query sends the month without a leading zero, so October goes out as "10".
        assertEquals("10", server.lastRequest("teacher_salary").getAsJsonObject("cond").get("month").getAsString());
    }

    @Test
    public void confirmingThePickerKeepsTheShownMonth() {
        Calendar now = Calendar.getInstance();
        // Copies the first slip (LinkedHashMap keeps its column order) and re-dates the copy to
        // today's year and month; Calendar.MONTH is zero-based, hence the +1. The row assertion
        // made right after opening relies on this copy.
        Map<String, Object> slip = new java.util.LinkedHashMap<>(server.table("teacher_pay").get(0));
        slip.put("year", String.valueOf(now.get(Calendar.YEAR)));
        slip.put("month", String.valueOf(now.get(Calendar.MONTH) + 1));
        server.table("teacher_pay").add(slip);
        Teacher_Performance screen = (Teacher_Performance) Host.open(
                new Intent("com.android.oa.pa.action.TEACHER_PERFORMANCE").putExtra("Type", "工资条")).setup().get();
        // The month text the screen shows on opening, before the picker is touched.
        String shown = ((EditText) screen.findViewById(R.id.showDate1)).getText().toString();
        assertEquals(Arrays.asList("基本工资", "3200", "岗位津贴", "800", "应发工资", "4000"), rows(screen.findViewById(R.id.lv)));

        screen.findViewById(R.id.showDate1).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without moving the date must leave that text unchanged.
        assertEquals(shown, ((EditText) screen.findViewById(R.id.showDate1)).getText().toString());
    }
}
