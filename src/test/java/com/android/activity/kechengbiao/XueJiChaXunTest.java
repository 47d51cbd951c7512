/*
 * After a parent logs in, XueJiChaXun fetches the child's record with the child's student_id. It
 * then writes name, class, seat and number into one TextView as labelled fields separated by blank
 * lines, with a fixed screen title.
 */
package com.android.activity.kechengbiao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.oa.pa.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XueJiChaXunTest {

    @Test
    public void studentRecordShowsTheChildsNameClassSeatAndNumber() {
        StandInServer server = Host.start();
        HomeSession.login(server, "13800000004", "1003");
        XueJiChaXun record = Robolectric.buildActivity(XueJiChaXun.class,
                new Intent("com.android.oa.pa.action.XUEJICHAXUN")).setup().get();
        TextView text = record.findViewById(R.id.TextView);
        // The record text is filled only after the reply arrives, so the test waits until the text
        // is non-empty.
        Host.waitFor(() -> text.getText().length() > 0);
        assertEquals("5201", server.lastRequest("get_student_base_info").getAsJsonObject("cond").get("student_id").getAsString());
        // Each field is written as a label, a full-width colon and its value, with fields joined
        // by two line breaks.
        assertEquals("姓名：王浩\n\n班级：四年级(3)班\n\n座号：1\n\n学号：20220301", text.getText().toString());
        assertEquals("学籍查询", ((TextView) record.findViewById(com.android.oa.pa.R.id.title)).getText().toString());
    }
}
