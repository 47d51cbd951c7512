/*
 * Exercises FaXin's send path against the StandInServer. Each test logs in, opens FaXin with the
 * extras a calling screen would pass, types a message and presses send. It then checks the toast,
 * the appendData request and which names got receipts in the server's fsi_messages and
 * fsi_receipts tables. The cases cover one teacher, two departments, two classes with an extra
 * guardian account, special characters, a failing API URL and the principal's mailbox.
 */
package com.android.activity.hudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.android.activity.appstart.HomeSession;
import com.android.activity.appstart.MainActivity;
import com.android.oa.pa.Host;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaXinTest {
    /**
     * Reassigned in setUp before every test; sendFrom and receivedBy both read it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
    }

    /**
     * Logs in as phone, then waits until FaXin has filled editText3 before typing, so the typed
     * content is not entered before the screen has finished loading. It returns only once the send
     * button is enabled again after the click, so callers can read the toast and the server tables
     * straight away.
     */
    private FaXin sendFrom(String phone, Intent intent, String text) {
        HomeSession.login(server, phone, "1003");
        FaXin faXin = Robolectric.buildActivity(FaXin.class, intent).setup().get();
        Host.waitFor(() -> ((EditText) faXin.findViewById(R.id.editText3)).length() > 0);
        ((EditText) faXin.findViewById(R.id.content)).setText(text);
        faXin.findViewById(R.id.bottom1).findViewById(R.id.button2).performClick();
        Host.waitFor(() -> faXin.findViewById(R.id.bottom1).findViewById(R.id.button2).isEnabled());
        return faXin;
    }

    /** The names of those whose inbox holds the message with this text. */
    private List<String> receivedBy(String text) {
        // Matches messages by exact msg text, then adds the recv_name of every receipt with the
        // same message_id, in receipt-table order; if the same text were sent twice, both
        // messages' recipients would be listed.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : server.table("fsi_messages")) {
            if (!text.equals(m.get("msg"))) continue;
            for (Map<String, Object> rc : server.table("fsi_receipts")) {
                if (m.get("message_id").equals(rc.get("message_id"))) out.add((String) rc.get("recv_name"));
            }
        }
        return out;
    }

    @Test
    public void messageToATeacherReachesTheTeachersInbox() {
        // as RenKeLaoShi's dialog opens it for 数学 钱老师
        Intent intent = new Intent().putExtra("teacher_id", "3004").putExtra("teacher_name", "数学 钱老师")
                .putExtra("info_show_type", "普通信息");
        // No Type extra is given here. The assertions below expect the appendData request to carry
        // parents_to_teacher and the sending parent's account id, 2005.
        FaXin faXin = sendFrom("13800000004", intent, "王浩的作业本落在学校了");
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(faXin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(faXin.isFinishing());
        JsonObject cond = server.lastRequest("appendData").getAsJsonObject("cond");
        assertEquals("2005", cond.get("send_user_id").getAsString());
        assertEquals("parents_to_teacher", cond.get("msg_type").getAsString());

        // Logs in again as the receiving teacher so that the inbox shows that teacher's messages.
        HomeSession.login(server, "13800000003", "1003");
        ShouXin inbox = Robolectric.buildActivity(ShouXin.class,
                new Intent().putExtra("Type", "收信箱").putExtra("info_show_type", "")).setup().get();
        ListView list = inbox.findViewById(R.id.pullDownView1);
        // The inbox is expected to hold two rows, and the message just sent is the second one,
        // index 1.
        Host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("王强 留言: 王浩的作业本落在学校了", Host.texts(list.getAdapter().getView(1, null, list)).get(1));
    }

    @Test
    public void departmentAndClassMessagesReachTheirMembers() {
        // BuMen with two departments ticked
        sendFrom("13800000003", new Intent().putExtra("Type", "teacher_to_teacher").putExtra("teacher_id", "")
                .putExtra("class_id", "").putExtra("dept_id", "31,32").putExtra("teacher_name", "数学组,体艺组"), "周五教研");
        // Departments 31 and 32 together are expected to yield three receipts, in receipt-table
        // order.
        assertEquals(List.of("钱老师", "郑老师", "冯老师"), receivedBy("周五教研"));
        // RenKeBanJi with two classes ticked; 王浩 has a second parent account, which gets a receipt of its own
        Map<String, Object> mother = new LinkedHashMap<>(server.table("accounts").stream()
                .filter(a -> "2005".equals(a.get("account_id"))).findFirst().get());
        mother.putAll(Map.of("username", "13800000006", "account_id", "2008", "user_id", "3008", "guardian_name", "李梅"));
        server.table("accounts").add(mother);
        sendFrom("13800000003", new Intent().putExtra("Type", "class_to_parents").putExtra("teacher_id", "")
                .putExtra("class_id", "100301,100302").putExtra("dept_id", ""), "明天放假");
        // Two classes give five receipts; the first child appears twice because that child now has
        // two guardian accounts, each with its own receipt.
        assertEquals(List.of("王浩", "王浩", "刘洋", "周文", "吴倩"), receivedBy("明天放假"));
        assertEquals("class_to_parents", server.lastRequest("appendData").getAsJsonObject("cond").get("msg_type").getAsString());
    }

    @Test
    public void contentWithAmpersandPlusAndPercentArrivesWhole() {
        // receivedBy compares the stored text exactly, so if &, + or % were changed on the way to
        // the server, the recipient list would come back empty.
        sendFrom("13800000004", new Intent().putExtra("teacher_id", "3004").putExtra("teacher_name", "数学 钱老师"),
                "A&B+C 100%");
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("钱老师"), receivedBy("A&B+C 100%"));
    }

    @Test
    public void aSendWhoseRequestFailsKeepsTheScreenOpenWithTheText() {
        MobileOAApp app = HomeSession.login(server, "13800000004", "1003");
        // Points the API URL at a path the server does not serve, so the send request fails.
        app.setApiUrl("http://school1003.api.example/api_abc/no-such-api.php");
        FaXin faXin = Robolectric.buildActivity(FaXin.class, new Intent().putExtra("teacher_id", "3004")
                .putExtra("teacher_name", "数学 钱老师")).setup().get();
        EditText content = faXin.findViewById(R.id.content);
        content.setText("明天请假一天");
        View send = faXin.findViewById(R.id.bottom1).findViewById(R.id.button2);
        send.performClick();
        Host.waitFor(() -> send.isEnabled());
        assertEquals("发送失败!", ShadowToast.getTextOfLatestToast());
        // After a failed send, the screen is expected to stay open with the typed content kept, so
        // the user can try again.
        assertFalse(faXin.isFinishing());
        assertEquals("明天请假一天", content.getText().toString());
    }

    @Test
    public void principalsMailboxReachesTheSchoolsPrincipal() {
        // the grid's 校长信箱 tile
        FaXin faXin = sendFrom("13800000004", new Intent().putExtra("Type", "校长信箱"), "建议增加课后托管");
        // The Type extra is expected as the second text in the window, and the principal's id,
        // 4300, as recv_user_id, although the Intent names no recipient.
        assertEquals("校长信箱", Host.texts(faXin.getWindow().getDecorView()).get(1));
        assertEquals("4300", server.lastRequest("appendData").getAsJsonObject("cond").get("recv_user_id").getAsString());
        assertEquals(List.of("陈校长"), receivedBy("建议增加课后托管"));
    }
}
