// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Commands of the main screen's pages: latest notices, my class, the school's function modules. */
final class CampusCommands {
    private CampusCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_notice_family", CampusCommands::noticeFamily);
        s.onTable("dy_student", CampusCommands::classStudents);
        s.on("get_appModule", CampusCommands::appModule);
    }

    /**
     * CampusInformationFragment / MoreNoticeAct: notices (table {@code notices}) of the request's school whose
     * send_time date lies in [startTime, endTime], newest first; page pageNow (0-based) of show_number rows.
     */
    static JsonObject noticeFamily(Req r) {
        String from = r.cond("startTime");
        String to = r.cond("endTime");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : Tables.where(r.table("notices"), "school_id", r.schoolId())) {
            String day = Replies.text(n.get("send_time"));
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) rows.add(n);
        }
        rows.sort(Comparator.comparing((Map<String, Object> n) -> Replies.text(n.get("send_time"))).reversed());
        int size = Req.num(r.cond("show_number"), 20);
        int page = Math.max(0, Req.num(r.cond("pageNow"), 0));
        return Replies.table(rows, (long) page * size, size, "notify_id", "send_user_id", "msg_title", "msg",
                "dept_name", "send_time", "active_flag", "class_id");
    }

    /**
     * MyClassAct (getData, tableName dy_student): the students (table {@code students}) of cond class_id;
     * school_year / school_term narrow the rows that carry them. Paged by {@code page}.
     */
    static JsonObject classStudents(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!r.cond("class_id").isEmpty()) {
            for (Map<String, Object> st : Tables.where(r.table("students"), "class_id", r.cond("class_id"))) {
                if (!same(r, st, "school_year") || !same(r, st, "school_term")) continue;
                Map<String, Object> row = new java.util.LinkedHashMap<>(st);
                Map<String, Object> a = Tables.find(r.table("accounts"), "student_id", Replies.text(st.get("student_id")));
                row.put("school_no", a == null ? "" : a.get("school_no"));
                row.put("class_name", MessageCommands.className(r, r.cond("class_id")));
                rows.add(row);
            }
        }
        // BanJiMingDan (older version) also reads class_id, school_no, class_name and enter_school_time
        JsonObject o = Replies.table(r, rows, "student_id", "student_name", "sex", "seat_no", "class_id", "school_no",
                "class_name", "enter_school_time");
        if (!rows.isEmpty()) o.addProperty("msg", "查询成功");
        return o;
    }

    /**
     * SchoolBasedManagementFragment: the modules (table {@code modules}) of the request's school for cond
     * client (STUDENT / XZD / GUARDIAN), in module_place order.
     */
    static JsonObject appModule(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Tables.where(r.table("modules"), "school_id", r.schoolId())) {
            if (r.cond("client").equals(Replies.text(m.get("client")))) rows.add(m);
        }
        rows.sort(Comparator.comparingInt(m -> Req.num(Replies.text(m.get("module_place")), 0)));
        return Replies.table(r, rows, "module_name", "module_type", "module_place", "module_logo", "module_url",
                "module_object", "text_closed", "auth_code", "module_quxian");
    }

    /** A cond value the row does not carry, or the request does not give, does not narrow. */
    private static boolean same(Req r, Map<String, Object> row, String col) {
        String want = r.cond(col);
        String have = Replies.text(row.get(col));
        return want.isEmpty() || have.isEmpty() || want.equals(have);
    }
}
