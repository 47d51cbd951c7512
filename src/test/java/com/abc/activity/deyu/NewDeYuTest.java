package com.abc.activity.deyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.abc.activity.TeacherSession;
import com.abc.oa.R;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewDeYuTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        TeacherSession.login(server, "13900000031", "1002");
    }

    @Test
    public void aClassItemIsScoredAndTheServerKeepsTheScore() {
        NewDeYu classes = (NewDeYu) Host.open(new Intent("com.android.oa.pa.action.NEWDEYU")).setup().get();
        ExpandableListView list = classes.findViewById(R.id.exListView);
        List<String> shown = new ArrayList<>();
        // Every group view and every child view is rendered and its texts are gathered in display
        // order, so the expected list interleaves grades with the classes under them, and a grade
        // without a class adds only its own name.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            shown.addAll(Host.texts(list.getExpandableListAdapter().getGroupView(g, true, null, list)));
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                shown.addAll(Host.texts(list.getExpandableListAdapter().getChildView(g, c, false, null, list)));
            }
        }
        assertEquals(Arrays.asList("高一", "高一(3)班", "高二", "高三", "初一", "初一(2)班", "初二", "初二(1)班", "初三"), shown);

        // Child 0 of group 3 is the class listed under the fourth grade; clicking it opens that
        // class's scoring items.
        list.getExpandableListAdapter().getChildView(3, 0, false, null, list).performClick();
        DeYu_Result items = (DeYu_Result) Host.next(classes);
        ListView rows = items.findViewById(android.R.id.list);
        List<String> itemTexts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            itemTexts.addAll(Host.texts(rows.getAdapter().getView(i, null, rows)));
        }
        // Each item row contributes three texts, its name, its rule text and its current score, so
        // three items give nine entries.
        assertEquals(Arrays.asList("课堂纪律", "加1分到3分", "1", "卫生检查", "减1分到3分", "-3", "两操出勤", "加2分", "2"), itemTexts);

        // performItemClick is given a real child view, so the test waits until the list has
        // created its three rows.
        Host.waitFor(() -> rows.getChildCount() == 3);
        View row = rows.getChildAt(0);
        rows.performItemClick(row, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner score = dialog.findViewById(R.id.spinner1);
        score.setSelection(3);
        score.measure(0, 0);
        score.layout(0, 0, 600, 100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Choosing spinner position 3 and confirming must change the first row's score text to 3;
        // the update arrives asynchronously, hence the polling.
        Host.waitFor(() -> "3".equals(((TextView) rows.getChildAt(0).findViewById(R.id.ScoreItem)).getText().toString()));

        // The save reaches the server asynchronously, so the eva_details table is polled for a row
        // of this class before its fields are read.
        Host.waitFor(() -> !server.table("eva_details").stream().noneMatch(e -> "100201".equals(e.get("class_id"))));
        Map<String, Object> stored = server.table("eva_details").stream()
                .filter(e -> "100201".equals(e.get("class_id"))).findFirst().get();
        assertEquals("课堂纪律", stored.get("dsp_name"));
        assertEquals("3", stored.get("score"));
        assertEquals("2", stored.get("eva_object"));
        assertEquals("孙老师", stored.get("eva_user_name"));
        // The login request must carry the session's phone as user_name, and an appendData request
        // must exist, showing the score was written through an authenticated call.
        JsonObject login = server.lastRequest("api_login");
        assertEquals("13900000031", login.getAsJsonObject("data").get("user_name").getAsString());
        assertTrue(server.lastRequest("appendData") != null);
    }
}
