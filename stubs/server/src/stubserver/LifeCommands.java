// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's child's school life (com.android.activity.ye.life: attendance, behaviour,
 * evaluations, calendar) and photo albums (ye.photos: photos by category and date, class roster,
 * likes, uploads). Uploaded photos go to table {@code photos} and their bytes to table {@code files}
 * under the school's pictures address, so the albums show them.
 */
final class LifeCommands {
    /** The pictures address of a school (picsUrl of get_api_url); thumbnails are under "s/". */
    static String picsUrl(String schoolId) {
        return "http://school" + schoolId + ".example/pics/";
    }

    /** The pictures-query server of a school (picsQryUrl of get_api_url). */
    static final String PICS_QUERY_PATH = "/pics/query";

    private static final String[] PHOTO_COLS = {"school", "record_addr", "category", "face", "desc", "record_time",
            "file_name", "upload_id", "favour_count", "download_count", "status", "object"};

    private LifeCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_student_attendance_detail", LifeCommands::attendance);
        s.onTable("dy_get_eva_detail", LifeCommands::evaluations);
        s.onTable("dy_get_bangui_detail", LifeCommands::banguiItems);
        s.on("get_baby_evaluate", LifeCommands::babyEvaluate);
        s.on("get_school_calendar", LifeCommands::calendar);
        s.on("get_student_behavior", LifeCommands::behavior);
        s.on("get_readily_beat", LifeCommands::readilyBeat);
        s.onPath(PICS_QUERY_PATH, LifeCommands::picturesQuery);
        s.on("save_favourite_readily_beat", LifeCommands::favourite);
        s.on("readily_beat", LifeCommands::upload);
        s.on("add_student_voting_photo", LifeCommands::votingPhoto);
    }

    /**
     * BanJiKaoQin / QianDao: punch-card records (table {@code attendance}) of cond grade_id whose
     * "punchCard_date punchCard_time" lies in [begin_time, end_time].
     */
    static JsonObject attendance(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : Tables.where(r.table("attendance"), "grade_id", r.cond("grade_id"))) {
            String at = Replies.text(a.get("punchCard_date")) + " " + Replies.text(a.get("punchCard_time"));
            if (between(at, r.cond("begin_time"), r.cond("end_time"))) rows.add(a);
        }
        return Replies.table(r, rows, "action", "stu_punch_card_id", "student_name", "seat_no", "punchCard_date",
                "punchCard_time", "verifyMode", "user_id", "place_name", "photo_name");
    }

    /**
     * AtSchoolActivity / KaoqinPa (DeYuBean): conduct evaluations (table {@code eva_details}) of cond
     * eva_object; stu_no, class_id / class_no and the eva_date range [begin_dt, end_dt] narrow when given.
     */
    static JsonObject evaluations(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : Tables.where(r.table("eva_details"), "eva_object", r.cond("eva_object"))) {
            String cls = r.cond("class_id").isEmpty() ? r.cond("class_no") : r.cond("class_id");
            if (given(r.cond("stu_no"), e.get("stu_no")) && given(cls, e.get("class_id"))
                    && between(Replies.text(e.get("eva_date")), r.cond("begin_dt"), r.cond("end_dt") + "~")) {
                rows.add(e);
            }
        }
        return Replies.table(r, rows, "dsp_name", "score", "eva_date", "eva_user_name");
    }

    /** PingJia: the rating items (table {@code bangui_items}) of cond bangui_id (1 week, 2 month, 3 term). */
    static JsonObject banguiItems(Req r) {
        return Replies.table(r, Tables.where(r.table("bangui_items"), "bangui_id", r.cond("bangui_id")),
                "id", "Maxscore", "Minscore", "dspName");
    }

    /**
     * PingJia: a student's ratings (table {@code baby_evaluations}: kaoping_id and score as parallel
     * comma lists) of cond type_id, school_year, school_term, kaoping_week and kaoping_month.
     */
    static JsonObject babyEvaluate(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("baby_evaluations"), "student_id", r.cond("student_id"));
        for (String col : new String[]{"type_id", "school_year", "school_term", "kaoping_week", "kaoping_month"}) {
            rows = Tables.where(rows, col, r.cond(col));
        }
        return Replies.table(r, rows, "kaoping_id", "score");
    }

    /** Student_Ability_Exam (校历): the weeks (table {@code school_calendar}) of the school, year and term. */
    static JsonObject calendar(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("school_calendar"), "school_id", r.schoolId());
        rows = Tables.where(Tables.where(rows, "school_year", r.cond("school_year")), "school_term", r.cond("school_term"));
        return Replies.table(r, rows, "week", "dates", "main_agenda");
    }

    /**
     * Student_Behavior(_Separate): a student's records (table {@code behaviors}) of the year and term;
     * cond type "0" = all kinds, "1".."3" = the rows of that type_no.
     */
    static JsonObject behavior(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("behaviors"), "student_id", r.cond("student_id"));
        rows = Tables.where(Tables.where(rows, "school_year", r.cond("school_year")), "school_term", r.cond("school_term"));
        if (!"0".equals(r.cond("type"))) rows = Tables.where(rows, "type_no", r.cond("type"));
        return Replies.table(r, rows, "date", "time", "type", "action");
    }

    /**
     * Album_Category: published photos (table {@code photos}) whose obj (a comma list of student
     * ids) holds cond obj, of cond category, whose
     * record_time lies in [begin_record_time, end_record_time] (empty = no filter); status "1" when
     * cond user_id has liked the photo; page pageNow (1-based) of pageNumber rows.
     */
    static JsonObject readilyBeat(Req r) {
        List<Map<String, Object>> rows = photos(r, r.cond("obj"));
        int size = Req.num(r.cond("pageNumber"), 100);
        int page = Math.max(1, Req.num(r.cond("pageNow"), 1));
        return Replies.table(rows, (long) (page - 1) * size, size, PHOTO_COLS);
    }

    /** Album_Growth / Album_Item (TextUploadUtil.picturesQuery, form fields): the same photos by field object. */
    static JsonObject picturesQuery(Req r) {
        return Replies.table(photos(r, r.get("object").trim()), 0, Integer.MAX_VALUE, PHOTO_COLS);
    }

    private static List<Map<String, Object>> photos(Req r, String object) {
        boolean form = r.cond().size() == 0;
        String category = form ? r.get("category") : r.cond("category");
        String status = form ? r.get("published_status") : r.cond("published_status");
        String from = form ? r.get("begin_record_time") : r.cond("begin_record_time");
        String to = form ? r.get("end_record_time") : r.cond("end_record_time");
        String user = form ? r.get("user_id") : r.cond("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : r.table("photos")) {
            if ((object.isEmpty() || Arrays.asList(Replies.text(p.get("obj")).split(",")).contains(object))
                    && given(category.trim(), p.get("category"))
                    && given(status.trim(), p.get("published_status"))
                    && between(Replies.text(p.get("record_time")), from.trim(), to.trim())) {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("object", p.get("obj"));
                row.put("favour_count", String.valueOf(Tables.where(r.table("favourites"), "upload_id",
                        Replies.text(p.get("upload_id"))).size()));
                row.put("status", liked(r, Replies.text(p.get("upload_id")), user) == null ? "0" : "1");
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Album_Detail: cond user_id likes cond upload_id (a row of table {@code favourites}); top-level
     * status "0" = now liked; a second like takes it back (status "1").
     */
    static JsonObject favourite(Req r) {
        String id = r.cond("upload_id");
        Map<String, Object> like = liked(r, id, r.cond("user_id"));
        if (like == null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("upload_id", id);
            row.put("user_id", r.cond("user_id"));
            r.table("favourites").add(row);
        } else {
            r.table("favourites").remove(like);
        }
        JsonObject o = Replies.ok("执行成功");
        o.addProperty("status", like == null ? "0" : "1");
        return o;
    }

    private static Map<String, Object> liked(Req r, String uploadId, String user) {
        return Tables.find(Tables.where(r.table("favourites"), "upload_id", uploadId), "user_id", user);
    }

    /**
     * Album_Record (multipart, part "file"): stores the photo with its cond fields in table {@code photos}
     * (file_name = a new name) and its bytes in table {@code files} at the school's thumbnail path.
     */
    static JsonObject upload(Req r) {
        String id = String.valueOf(90000 + r.table("photos").size() + r.table("voting_photos").size());
        String name = "up" + id + ".png";
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "school", "desc", "media_type", "obj", "category", "face",
                "published_status", "record_time", "record_addr", "gps_x", "gps_y"}) {
            row.put(k, r.cond(k));
        }
        row.put("upload_id", id);
        row.put("file_name", name);
        row.put("download_count", "0");
        r.table("photos").add(row);
        storeFile("/pics/s/" + name, r);
        return Replies.ok("执行成功");
    }

    /**
     * Album_Record in voting mode (multipart): the photo as a work (table {@code voting_photos}) of the entry
     * (table {@code voting_users}) of cond user_id in cond voting_list_id, which Active_Works lists.
     */
    static JsonObject votingPhoto(Req r) {
        String id = String.valueOf(90000 + r.table("photos").size() + r.table("voting_photos").size());
        Map<String, Object> entry = Tables.find(Tables.where(r.table("voting_users"), "voting_list_id",
                r.cond("voting_list_id")), "user_id", r.cond("user_id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("voting_user_file_id", id);
        row.put("voting_list_id", r.cond("voting_list_id"));
        row.put("voting_user_id", entry == null ? "" : entry.get("voting_user_id"));
        row.put("user_id", r.cond("user_id"));
        row.put("caption", r.cond("caption"));
        row.put("photo_path", "uploads/vote/");
        row.put("photo_name", "vote" + id + ".png");
        r.table("voting_photos").add(row);
        storeFile("/uploads/vote/vote" + id + ".png", r);
        return Replies.ok("执行成功");
    }

    /** The request's part "file" as the file of this path (table {@code files}). */
    private static void storeFile(String path, Req r) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("path", path);
        file.put("bytes", r.files.get("file"));
        file.put("type", "image/png");
        r.table("files").add(file);
    }

    /** A wanted value narrows only when given. */
    private static boolean given(String want, Object have) {
        return want.isEmpty() || want.equals(Replies.text(have));
    }

    /** Date-time text in [from, to] (text order); an empty bound does not narrow. */
    private static boolean between(String at, String from, String to) {
        return (from.isEmpty() || at.compareTo(from) >= 0) && (to.isEmpty() || "~".equals(to) || at.compareTo(to) <= 0);
    }
}
