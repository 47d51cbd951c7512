/*
 * Checks the photo albums against a photos table that setUp replaces with five rows. Three rows
 * belong to student 5001, one to 5002, and one is shared by 50010 and 5002, with dates set
 * relative to today. The tests open albums from the home grid as a student or a teacher, open a
 * photo's detail, like it, and upload a new photo with students picked from the class roster. Each
 * result is then read back both from the screens and from the stored rows.
 */
package com.android.activity.ye.photos;

import static com.android.activity.ye.life.LifeSession.daysAgo;
import static com.android.activity.ye.life.LifeSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.android.activity.hudong.BanJiMingDan;
import com.android.activity.ye.life.LifeSession;
import com.android.oa.pa.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Host.start();
        List<Map<String, Object>> photos = server.table("photos");
        // The table is emptied first so that the counts and lists below depend only on these five
        // rows.
        photos.clear();
        photos.add(photo("8701", "5001", "学习", "认真写字", daysAgo(10)));
        photos.add(photo("8702", "5001", "学习", "一年级的字", daysAgo(800)));
        photos.add(photo("8703", "5001", "游戏", "跳绳比赛", daysAgo(20)));
        photos.add(photo("8704", "5002", "学习", "画画", daysAgo(5)));
        photos.add(photo("8705", "50010,5002", "游戏", "合影", daysAgo(3)));
    }

    /**
     * Every row has the same uploader, school, face, address and published status 1. The file name
     * is built from the id, so 8701 becomes p8701.png, and the date gets a fixed time of 09:00:00.
     */
    private static Map<String, Object> photo(String id, String obj, String category, String desc, String day) {
        return row("upload_id", id, "user_id", "3001", "school", "阳光实验小学", "obj", obj, "category", category, "face", "微笑",
                "desc", desc, "record_time", day + " 09:00:00", "record_addr", "教室", "published_status", "1",
                "file_name", "p" + id + ".png", "download_count", "0");
    }

    /** 寒窗剪影: the student's 学习 photos of the last year; one opened and liked; the like is counted. */
    @Test
    public void categoryShowsItsPhotosInTheRangeAndALikeIsCounted() {
        MobileOAApp app = LifeSession.login(server, "13800000001");
        Activity album = LifeSession.fromGrid(app, "寒窗剪影");
        GridView grid = album.findViewById(com.android.oa.pa.R.id.gridview);
        // Only 8701 fits: 8702 is 800 days old, 8703 is 游戏, 8704 belongs to 5002, and 8705 names
        // 50010, not 5001.
        Host.waitFor(() -> grid.getChildCount() == 1);
        assertEquals(List.of("认真写字  赞0"), Host.texts(grid));
        assertEquals("寒窗剪影", ((TextView) album.findViewById(com.android.oa.pa.R.id.title)).getText().toString());

        // Opening the first cell starts the detail screen. It shows the record time, the school
        // joined to the address, and 未赞 before any like.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity detail = Host.next(album);
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("拍摄时间为" + daysAgo(10) + " 09:00:00", "该图拍摄于阳光实验小学教室", "未赞")));

        detail.findViewById(com.abc.wechat.R.id.album_photo_detail_praise).performClick();
        // The like goes to the server, so the test waits on the main looper until the reply
        // changes the text to 已赞.
        Host.waitFor(() -> "已赞".equals(((TextView) detail.findViewById(com.abc.wechat.R.id.album_photo_detail_praise)).getText().toString()));
        assertEquals("已赞", ((TextView) detail.findViewById(com.abc.wechat.R.id.album_photo_detail_praise)).getText().toString());
        // The album is opened again so that the count comes back from the server, where it has
        // gone from 赞0 to 赞1.
        Activity again = LifeSession.fromGrid(app, "寒窗剪影");
        GridView grid2 = again.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid2.getChildCount() == 1);
        assertEquals(List.of("认真写字  赞1"), Host.texts(grid2));
    }

    /** 成长相册 (a teacher): the class picked, its roster with photo counts, one student's photos. */
    @Test
    public void growthAlbumShowsTheRosterWithCountsAndOneStudentsPhotos() {
        MobileOAApp app = LifeSession.login(server, "13900000021");
        Activity growth = LifeSession.fromGrid(app, "成长相册");
        GridView roster = growth.findViewById(com.android.oa.pa.R.id.gridview);
        // The teacher's class has 6 students. The class picked is shown in tv_value.
        Host.waitFor(() -> roster.getChildCount() == 6);
        assertEquals("三年级(1)班", ((TextView) growth.findViewById(com.abc.wechat.R.id.tv_value)).getText().toString());
        List<String> names = Host.texts(roster);
        // 合影 is of students 50010 and 5002: it counts for 5002 only, not for 5001 whose id is part of 50010
        assertTrue(names.toString(), names.containsAll(List.of("张小明(2)", "李思思(2)", "陈一一(0)")));

        // The index in the text list works as the child position only because each roster cell
        // gives exactly one text.
        roster.performItemClick(roster.getChildAt(names.indexOf("张小明(2)")), names.indexOf("张小明(2)"), 0);
        Activity item = Host.next(growth);
        assertEquals(List.of("张小明(2)"), Host.texts(item.findViewById(com.abc.oa.R.id.textView1)));
        GridView photos = item.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> photos.getChildCount() == 2);
        // 张小明 is 5001, so his two photos are 8701 and 8703, and the 800-day-old 8702 is left out
        // here just as in his roster count. 李思思 is 5002 and has 8704 and 8705.
        assertEquals(List.of("认真写字  赞0", "跳绳比赛  赞0"), Host.texts(photos));

        // Position 1 is 跳绳比赛, recorded 20 days ago, which is why the detail shows daysAgo(20).
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Activity detail = Host.next(item);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("拍摄时间为" + daysAgo(20) + " 09:00:00"));
    }

    /** 上传照片 from the home screen's camera: description, tags and two students from the class roster; the photo is stored and shown in one's album. */
    @Test
    public void uploadedPhotoIsStoredAndShownInItsAlbum() throws Exception {
        MobileOAApp app = LifeSession.login(server, "13800000001");
        // The shot is a real image file in the cache directory, and its path goes to the upload
        // screen as the path extra.
        File shot = File.createTempFile("shot", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(shot.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPwmvAIK2IYWhIAOU1vAccFRq8AAAAASUVORK5CYII="));
        Album_Record record = Robolectric.buildActivity(Album_Record.class,
                new Intent(app, Album_Record.class).putExtra("path", shot.getAbsolutePath())).setup().get();
        ((EditText) record.findViewById(com.abc.wechat.R.id.ablum_upload_description)).setText("运动会接力");
        ((RadioGroup) record.findViewById(com.abc.wechat.R.id.bq_group)).getChildAt(2).performClick(); // 赛场掠影
        ((RadioGroup) record.findViewById(com.abc.wechat.R.id.bq_face)).getChildAt(1).performClick(); // 大笑
        ((RadioGroup) record.findViewById(com.abc.wechat.R.id.bq_address)).getChildAt(2).performClick(); // 户外
        // 添加对象: the picker lists the user's class; 张小明 and 李思思 are ticked
        record.findViewById(com.abc.wechat.R.id.add_object).performClick();
        // The same intent is used both to build the picker and to hand the picker's result back to
        // the upload screen with receiveResult.
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        BanJiMingDan picker = Robolectric.buildActivity(BanJiMingDan.class, pick).setup().get();
        GridView roster = picker.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> roster.getChildCount() == 6);
        // Each tap ticks one student; the name's index in the roster is used as the cell and the
        // position.
        for (String name : List.of("张小明", "李思思")) {
            int i = Host.texts(roster).indexOf(name);
            roster.performItemClick(roster.getChildAt(i), i, i);
        }
        // The picker's bottom button2 confirms the ticked students and sets the result read on the
        // next line.
        picker.findViewById(com.abc.wechat.R.id.bottom1).findViewById(com.abc.wechat.R.id.button2).performClick();
        shadowOf(record).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The names come back joined with a trailing comma, and the stored obj at the next check
        // keeps the same pattern with ids.
        assertEquals("张小明,李思思,", ((TextView) record.findViewById(com.abc.wechat.R.id.ll_image_object)).getText().toString());

        // On the upload screen, the same bottom button2 submits the upload, and the screen
        // finishes once the server has replied.
        record.findViewById(com.abc.wechat.R.id.bottom1).findViewById(com.abc.wechat.R.id.button2).performClick();
        Host.waitFor(record::isFinishing);
        // The upload is appended, so the last row of the table is the stored photo.
        Map<String, Object> stored = server.table("photos").get(server.table("photos").size() - 1);
        assertEquals(List.of("运动会接力", "游戏", "大笑", "户外", "5001,5002,"),
                List.of(stored.get("desc"), stored.get("category"), stored.get("face"), stored.get("record_addr"), stored.get("obj")));

        // The 赛场掠影 album lists 游戏 photos, so it shows the upload and 8703. It leaves out 8705,
        // whose obj names 50010, not 5001.
        Activity album = LifeSession.fromGrid(app, "赛场掠影");
        GridView grid = album.findViewById(com.android.oa.pa.R.id.gridview);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertTrue(Host.texts(grid).contains("运动会接力  赞0"));
        // Drawing the grid asks the server for the new photo's small image under /pics/s/ plus its
        // file name, and the test waits until that request has arrived.
        Host.waitFor(() -> server.requests().stream()
                .anyMatch(r -> ("/pics/s/" + stored.get("file_name")).equals(r.get("path").getAsString())));
    }
}
