/*
 * Robolectric test of the freshman report form. setUp logs in a parent of school 1001 and copies
 * the student id, student name and school number into MobileOAApp before the form opens. The test
 * checks the loaded fields, edits a text field, a radio group and a spinner, then saves. It
 * verifies the toast, that the form finishes, and the row stored in the server's freshman_forms
 * table.
 */
package com.abc.fjoa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.abc.oa.MobileOAApp;
import com.android.oa.pa.Host;
import com.android.oa.pa.R;
import com.android.oa.pa.bean.User;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FreshmanReportActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        User user = Host.login(server, "13800000001", "1001");
        MobileOAApp app = (MobileOAApp) RuntimeEnvironment.getApplication();
        app.setStudent_id(user.getStudent_id());
        app.setStudent_name(user.getStudent_name());
        app.setSchoolNo(user.getSchool_no());
    }

    /**
     * When nothing is checked, getCheckedRadioButtonId gives -1, findViewById then finds no view,
     * and the method returns "".
     */
    private static String checked(FreshmanReportActivity form, int group) {
        RadioGroup g = form.findViewById(group);
        RadioButton b = form.findViewById(g.getCheckedRadioButtonId());
        return b == null ? "" : b.getText().toString();
    }

    @Test
    public void theStudentsFormIsLoadedEditedAndSaved() {
        FreshmanReportActivity form = (FreshmanReportActivity) Host.open(new Intent("com.android.oa.pa.action.FRESHMAN_REPORT")).setup().get();
        assertEquals("张小明", ((EditText) form.findViewById(R.id.student_name)).getText().toString());
        assertEquals("江苏无锡", ((EditText) form.findViewById(R.id.home_town)).getText().toString());
        assertEquals("男", checked(form, R.id.sex));
        assertEquals("公交车", ((Spinner) form.findViewById(R.id.transportation)).getSelectedItem().toString());
        assertEquals("少先队员", ((Spinner) form.findViewById(R.id.isMember)).getSelectedItem().toString());

        ((EditText) form.findViewById(R.id.home_town)).setText("江苏苏州");
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.isDalu)).getChildAt(0)).setChecked(true);
        ((Spinner) form.findViewById(R.id.transportation)).setSelection(3);
        // The first isDalu button is stored as "是", and spinner index 3 as "校车", as the saved row
        // shows.
        form.findViewById(R.id.rollBTupdate).performClick();

        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Map<String, Object> saved = server.table("freshman_forms").get(0);
        assertEquals("江苏苏州", saved.get("home_town"));
        assertEquals("是", saved.get("isDalu"));
        assertEquals("校车", saved.get("transportation"));
        // A field left untouched, such as father, is still saved with its loaded value.
        assertEquals("张伟", saved.get("father"));
    }
}
