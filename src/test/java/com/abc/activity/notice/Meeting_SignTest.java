/*
 * Checks meeting sign-in through a menu for meeting 7401 that is opened by intent action. The
 * tests cover the topic staying locked until sign-in, the options screen with its members page, a
 * QR code that is shown and decoded, scanning that code back to sign in, and rejecting a stale
 * code. Setup moves the school's meetings to today and removes a user function before the menu
 * opens, so the list rows and options match what the tests expect.
 */
package com.abc.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.abc.activity.TeacherSession;
import com.abc.activity.huiyi.Huiyiguanli;
import com.abc.activity.huiyi.MeetingaTopic;
import com.abc.activity.huiyi.MybQR_Code;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.oa.R;
import com.android.code.CaptureActivity;
import com.android.oa.pa.Host;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Meeting_SignTest {
    private StandInServer server;
    private Meeting_Sign menu;

    @Before
    public void setUp() {
        server = Host.start();
        TeacherSession.login(server, "13900000031", "1002");
        // Today's date is formatted the same way the row text shows it, so the seeded meetings and
        // the expected strings agree whichever day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // two of the school's meetings this week: the host opens the first, the list fetches both
        server.table("meetings").stream().filter(m -> "1002".equals(m.get("school_id"))).forEach(m -> m.put("meet_date", today));
        // the scan and the QR rows are offered to a user without function 18000126
        server.table("user_functions").removeIf(f -> "18000126".equals(f.get("function_id")));
        // The extras carry the meeting id, title, note, a started state and no vote; the topic
        // screen later shows the title, the state and the note.
        menu = (Meeting_Sign) Host.open(new Intent("com.android.oa.pa.action.MEETING_SIGN").putExtra("MeetID", 7401)
                .putExtra("meetTitle", "期中教学研讨会").putExtra("meetNote", "各学科汇报期中教学进度，讨论复习安排")
                .putExtra("meetStat", 1).putExtra("meetVote", 0)).setup().get();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    @Test
    public void theTopicOpensOnlyAfterSigningInByScanningTheMeetingsCode() throws Exception {
        menu.findViewById(R.id.jiazhang).performClick();
        assertEquals("你还未签到.", ShadowToast.getTextOfLatestToast());
        // Before any sign-in, the topic tile only toasts, and the list row shows the meeting at
        // 15:30 as started but not signed in.
        assertTrue(rows(menu.findViewById(android.R.id.list)).contains("时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:30【已开始,未签到】"));

        menu.findViewById(R.id.xuesheng).performClick();
        Huiyiguanli meeting = (Huiyiguanli) Host.next(menu);
        ListView options = meeting.findViewById(R.id.listView);
        // The three options are, in order, members, QR code and scan, and positions 0, 1 and 2
        // below click them in that order.
        assertEquals(Arrays.asList("参会人员", "签到二维码", "扫码签到"), rows(options));

        options.performItemClick(null, 0, 0);
        Intent members = shadowOf(meeting).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("http://h5.school1002.example/meeting/members", members.getStringExtra("url"));

        options.performItemClick(null, 1, 1);
        MybQR_Code qr = (MybQR_Code) Host.next(meeting);
        android.widget.TextView code = qr.findViewById(com.android.oa.pa.R.id.qr_text);
        // The code text is produced asynchronously and starts with the meeting prefix and id; the
        // expired-code test builds the same prefix followed by a timestamp.
        Host.waitFor(() -> code.getText().toString().startsWith("meeting#7401#"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) qr.findViewById(com.android.oa.pa.R.id.qr_image)).getDrawable()).getBitmap();
        // The shown bitmap's ARGB pixels are decoded with ZXing's QR reader, and the decoded text
        // must equal the printed code, so the picture and the text agree.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        assertEquals(code.getText().toString(), read);

        // the camera's part: the scanner reads the code shown and hands it back as result 307
        options.performItemClick(null, 2, 2);
        Intent scan = shadowOf(meeting).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is fed back with the decoded text in both the RESULT and the
        // contents extras.
        shadowOf(meeting).receiveResult(scan, 307,
                new Intent().putExtra("RESULT", read).putExtra("contents", read));
        // The started intent is taken off the record; after that the server must hold a sign-in
        // row for this user and meeting.
        shadowOf(meeting).getNextStartedActivity();
        assertEquals("3201", server.table("meeting_signs").get(0).get("user_id"));
        assertEquals("7401", server.table("meeting_signs").get(0).get("meeting_id"));

        menu.findViewById(R.id.jiazhang).performClick();
        // Once signed in, the same tile opens the topic screen, which shows the title, the started
        // state and the note from the menu's intent extras.
        MeetingaTopic topic = (MeetingaTopic) Host.next(menu);
        assertEquals(Arrays.asList("返回", "会议议题", "期中教学研讨会", "会议状态：已开始", "各学科汇报期中教学进度，讨论复习安排"),
                Host.texts(topic.findViewById(android.R.id.content)));
    }

    @Test
    public void anExpiredCodeDoesNotSignIn() {
        menu.findViewById(R.id.xuesheng).performClick();
        Huiyiguanli meeting = (Huiyiguanli) Host.next(menu);
        ((ListView) meeting.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        Intent scan = shadowOf(meeting).getNextStartedActivityForResult().intent;
        // A code stamped 600000 ms, or ten minutes, in the past is built in the same format as a
        // fresh one; no sign-in may be stored, and the toast shows the code after a newline and a
        // tab.
        String old = "meeting#7401#" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600_000));
        shadowOf(meeting).receiveResult(scan, 307, new Intent().putExtra("RESULT", old).putExtra("contents", old));
        assertTrue(server.table("meeting_signs").isEmpty());
        assertEquals("二维码已过期\n\t" + old, ShadowToast.getTextOfLatestToast());
    }
}
