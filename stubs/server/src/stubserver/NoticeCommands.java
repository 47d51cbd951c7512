// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older version's notice and voting screens (com.android.activity.notice / voting): notices,
 * exam seats and sessions, meetings, voting activities, entrants, votes and entrants' photos. Rows
 * of the request's school (api host) where a table has school_id. The school calendar
 * (get_school_calendar) is LifeCommands'. Also the school's OA site (pending documents) and voting site,
 * which DaiBanGongWen and the voting screens load by address.
 */
final class NoticeCommands {
    private NoticeCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_notice", NoticeCommands::notices);
        s.onTable("dy_get_seat_layout_kaoshi_stu", NoticeCommands::seats);
        s.onTable("get_exam_time_list", NoticeCommands::examTimes);
        s.onTable("get_meeting_list", NoticeCommands::meetings);
        s.on("get_voting_list_h", NoticeCommands::votingLists);
        s.on("get_all_voting_user_h", NoticeCommands::entrants);
        s.on("vote_h", NoticeCommands::vote);
        s.on("vote_other_h", NoticeCommands::vote);
        s.on("get_user_vote_photo_h", NoticeCommands::photos);
        s.onSite("oa", NoticeCommands::pendingDocuments);
        s.onSite("famschinter", NoticeCommands::votingSite);
    }

    /**
     * The OA's page daiBanGongWenUrl (/daiban.php) signed on by ?P=&lt;user name&gt;`&lt;salted password&gt;: the
     * documents (table {@code documents}) waiting for that account of the school; 404 for another P.
     */
    static Map<String, Object> pendingDocuments(StandInServer s, String schoolId, String path, Map<String, String> query) {
        String[] p = query.getOrDefault("P", "").split("`", 2);
        if (!"/daiban.php".equals(path) || p.length < 2) return null;
        for (Map<String, Object> a : Tables.where(s.table("accounts"), "school_id", schoolId)) {
            if (!p[0].equals(a.get("username")) || !p[1].equals(LoginCommands.salted(a))) continue;
            StringBuilder rows = new StringBuilder();
            for (Map<String, Object> d : Tables.where(s.table("documents"), "account_id", Replies.text(a.get("account_id")))) {
                rows.append("<li>").append(d.get("title")).append(" ").append(d.get("sender")).append(" ")
                        .append(d.get("send_time")).append("</li>");
            }
            return page("待办公文", "<ul>" + rows + "</ul>");
        }
        return null;
    }

    /**
     * The voting site famschinterUrl: /Publicvote/wapcontent?vid= is the page of an activity open to the school
     * (table {@code voting_lists}); /&lt;photo_path&gt;&lt;photo_name&gt; of an entrant or a work (tables
     * {@code voting_users}, {@code voting_photos}) its picture: the uploaded one (table {@code files}), else a
     * generated PNG.
     */
    static Map<String, Object> votingSite(StandInServer s, String schoolId, String path, Map<String, String> query) {
        if ("/Publicvote/wapcontent".equals(path)) {
            for (Map<String, Object> v : Tables.where(s.table("voting_lists"), "voting_list_id", query.getOrDefault("vid", ""))) {
                if (!("," + v.get("participat_schools") + ",").contains("," + schoolId + ",")) continue;
                return page(Replies.text(v.get("theme")), "<p>" + v.get("activity_profile") + "</p><p>" + v.get("begin_time")
                        + " 至 " + v.get("end_time") + "</p><p>" + v.get("entry_rules") + "</p><p>" + v.get("reward") + "</p>");
            }
            return null;
        }
        for (String table : new String[]{"voting_users", "voting_photos"}) {
            for (Map<String, Object> p : s.table(table)) {
                if (!path.equals("/" + p.get("photo_path") + p.get("photo_name"))) continue;
                Map<String, Object> file = Tables.find(s.table("files"), "path", path);
                if (file != null) return file;
                file = new LinkedHashMap<>();
                file.put("bytes", StandInServer.solidPng(path));
                file.put("type", "image/png");
                return file;
            }
        }
        return null;
    }

    private static Map<String, Object> page(String title, String body) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("type", "text/html; charset=utf-8");
        file.put("text", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>");
        return file;
    }

    /**
     * GongGaoTongZhi (api-center): the school's notices (table {@code notices}) sent in
     * [startTime, endTime], newest first; page pageNow (1-based) of show_number rows.
     */
    static JsonObject notices(Req r) {
        String from = r.cond("startTime");
        String to = r.cond("endTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : Tables.where(r.table("notices"), "school_id", r.schoolId())) {
            String sent = Replies.text(n.get("send_time"));
            if ((from.isEmpty() || sent.compareTo(from) >= 0) && (to.isEmpty() || sent.compareTo(to) <= 0)) rows.add(n);
        }
        rows.sort(Comparator.comparing((Map<String, Object> n) -> Replies.text(n.get("send_time"))).reversed());
        int size = Math.max(1, Req.num(r.cond("show_number"), 5));
        int page = Math.max(1, Req.num(r.cond("pageNow"), 1));
        return Replies.table(rows, (long) (page - 1) * size, size, "notify_id", "send_user_id", "msg_title", "msg",
                "dept_name", "send_time", "active_flag");
    }

    /** KaoShiAnPai: the seats (table {@code exam_seats}) of cond school_no, one per exam. */
    static JsonObject seats(Req r) {
        return Replies.table(r, Tables.where(r.table("exam_seats"), "school_no", r.cond("school_no")), "student_id",
                "school_no", "student_name", "class_name", "seat_layout_name", "kaoshi_name", "exam_place",
                "kaoshi_seat_no", "exam_admission_no");
    }

    /** KaoWu_ChangCi: the sessions (table {@code exam_times}) of cond exam_invigilate_id, by date and time. */
    static JsonObject examTimes(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("exam_times"), "exam_invigilate_id", r.cond("exam_invigilate_id"));
        rows.sort(Comparator.comparing(t -> Replies.text(t.get("exam_date")) + Replies.text(t.get("exam_begin_time"))));
        return Replies.table(r, rows, "exam_time_id", "course_name", "exam_date", "exam_begin_time", "exam_end_time");
    }

    /**
     * Meeting (unsigned getData): the school's meetings (table {@code meetings}) whose meet_date lies in
     * [begin_date, end_date], by date; top-level {@code records} = rows of the reply, whose Data rows are read
     * by position: id, title, note, vote, stat, sign, date, time.
     */
    static JsonObject meetings(Req r) {
        String from = r.cond("begin_date");
        String to = r.cond("end_date");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Tables.where(r.table("meetings"), "school_id", r.schoolId())) {
            String day = Replies.text(m.get("meet_date"));
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(RecordCommands.meetingRow(r, m));
        }
        rows.sort(Comparator.comparing(m -> Replies.text(m.get("meet_date")) + Replies.text(m.get("meet_time"))));
        JsonObject reply = Replies.table(r, rows, "meeting_id", "title", "note", "vote", "stat", "sign", "meet_date",
                "meet_time", "meeting_list_id", "name", "content", "vote_status", "meeting_status", "sign_in_status",
                "meeting_date", "beginTime");
        reply.addProperty("records", reply.getAsJsonObject("results").get("record_count").getAsInt());
        return reply;
    }

    /**
     * Active_List: the voting activities (table {@code voting_lists}) open to cond school_id; user_id = cond
     * user_id when that user has entered the activity (table {@code voting_users}), else "".
     */
    static JsonObject votingLists(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> v : r.table("voting_lists")) {
            if (!("," + Replies.text(v.get("participat_schools")) + ",").contains("," + r.cond("school_id") + ",")) continue;
            Map<String, Object> row = new LinkedHashMap<>(v);
            boolean entered = false;
            for (Map<String, Object> u : Tables.where(r.table("voting_users"), "voting_list_id", Replies.text(v.get("voting_list_id")))) {
                entered |= r.cond("user_id").equals(Replies.text(u.get("user_id")));
            }
            row.put("user_id", entered ? r.cond("user_id") : "");
            rows.add(row);
        }
        return Replies.table(r, rows, "voting_list_id", "theme", "begin_time", "end_time", "entry_rules",
                "participat_schools", "activity_profile", "isAlive", "promulgator", "insert_time", "apply_begin_time",
                "apply_end_time", "school_type", "reward", "apply_rules", "type_id", "user_id");
    }

    /**
     * Active_Parter: the entrants (table {@code voting_users}) of cond voting_list_id with count = their votes
     * (table {@code voting_votes}); order_name "1" most votes first, else newest entry first; page pageNow
     * (1-based) of show_number rows.
     */
    static JsonObject entrants(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : Tables.where(r.table("voting_users"), "voting_list_id", r.cond("voting_list_id"))) {
            Map<String, Object> row = new LinkedHashMap<>(u);
            row.put("count", String.valueOf(votes(r, Replies.text(u.get("voting_user_id")))));
            rows.add(row);
        }
        if ("1".equals(r.cond("order_name"))) {
            rows.sort(Comparator.comparingInt((Map<String, Object> u) -> Req.num(Replies.text(u.get("count")), 0)).reversed());
        } else {
            rows.sort(Comparator.comparing((Map<String, Object> u) -> Replies.text(u.get("insert_time"))).reversed());
        }
        int size = Math.max(1, Req.num(r.cond("show_number"), 3));
        int page = Math.max(1, Req.num(r.cond("pageNow"), 1));
        return Replies.table(rows, (long) (page - 1) * size, size, "voting_list_id", "insert_time", "count",
                "voting_user_id", "user_id", "account_id", "motto", "description", "uid", "school_id", "photo_name",
                "photo_path", "real_name");
    }

    /**
     * vote_h / vote_other_h: stores the vote (table {@code voting_votes}: cmd and the cond fields) for an
     * entrant of the activity; replies the entrant's count.
     */
    static JsonObject vote(Req r) {
        String entrant = r.cond("voting_user_id");
        Map<String, Object> u = Tables.find(Tables.where(r.table("voting_users"), "voting_list_id", r.cond("voting_list_id")),
                "voting_user_id", entrant);
        if (u == null) return Replies.error("参赛人不存在");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("cmd", r.cmd());
        for (String k : new String[]{"voting_list_id", "voting_user_id", "account_user_code", "card_phone", "ip", "location"}) {
            v.put(k, r.cond(k));
        }
        r.table("voting_votes").add(v);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("count", String.valueOf(votes(r, entrant)));
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row);
        return Replies.table(rows, 0, 1, "count");
    }

    /** Active_Works: the photos (table {@code voting_photos}) of cond voting_user_id in cond voting_list_id. */
    static JsonObject photos(Req r) {
        List<Map<String, Object>> rows = Tables.where(Tables.where(r.table("voting_photos"), "voting_list_id",
                r.cond("voting_list_id")), "voting_user_id", r.cond("voting_user_id"));
        return Replies.table(r, rows, "voting_list_id", "user_id", "isAlive", "voting_user_file_id", "is_theme_photo",
                "photo_name", "photo_path", "caption");
    }

    private static int votes(Req r, String entrant) {
        return Tables.where(r.table("voting_votes"), "voting_user_id", entrant).size();
    }
}
