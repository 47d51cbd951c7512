// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older version's contacts, teachers, timetables and student record (com.android.activity.hudong,
 * kechengbiao), on the school api of the request's host. Messages, departments, colleagues and a teacher's
 * classes are NotifyCommands'. Teachers: table {@code staff} (teacher_id = the teacher's user_id, which
 * {@code courses} name; here also maxim, introduce, is_master "1" = principal); lessons: {@code courses};
 * students: {@code students}, their parents: {@code accounts}; class names and grades: {@code teacher_classes},
 * else the accounts of the class.
 */
final class MessageCommands {
    private MessageCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_schoolmaster", MessageCommands::schoolmaster);
        s.on("get_courses_schedule", MessageCommands::coursesSchedule);
        s.on("get_student_class_teacher", MessageCommands::classTeachers);
        s.on("get_teacher_elegant", MessageCommands::teacherElegant);
        s.on("get_student_guardian_tel", MessageCommands::guardianTel);
        s.on("get_student_base_info", MessageCommands::studentBaseInfo);
    }

    /** FaXin's principal's mailbox: the principals (is_master "1") of the school. */
    static JsonObject schoolmaster(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : schoolTeachers(r)) {
            if ("1".equals(t.get("is_master"))) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.put("user_id", t.get("teacher_id"));
                row.put("real_name", t.get("teacher_name"));
                rows.add(row);
            }
        }
        return Replies.table(r, rows, "teacher_id", "user_id", "real_name");
    }

    /**
     * WoDePaiKe / RenKeLaoShi: the lessons in cond school_year/school_term of cond user_id (a teacher), or, for
     * user_id "0", of every class of cond grade_id; with the section's begin/end time of the school.
     */
    static JsonObject coursesSchedule(Req r) {
        String userId = r.cond("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : inTerm(r, r.table("courses"))) {
            String classId = Replies.text(c.get("class_id"));
            boolean wanted = userId.isEmpty() || "0".equals(userId) ? r.cond("grade_id").equals(gradeOf(r, classId))
                    : userId.equals(Replies.text(c.get("user_id")));
            if (!wanted) continue;
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.put("class_name", className(r, classId));
            Map<String, Object> section = null;
            for (Map<String, Object> s : Tables.where(r.table("section_times"), "school_id", r.schoolId())) {
                if (Replies.text(c.get("class_section")).equals(Replies.text(s.get("class_section")))) section = s;
            }
            row.put("begin_time", section == null ? "" : section.get("begin_time"));
            row.put("end_time", section == null ? "" : section.get("end_time"));
            rows.add(row);
        }
        return Replies.table(r, rows, "class_name", "teacher_name", "week_day", "half_day", "class_section", "user_id",
                "course_name", "begin_time", "end_time");
    }

    /** RenKeLaoShi: one row per course and teacher of cond student_id's class in cond school_year/school_term. */
    static JsonObject classTeachers(Req r) {
        Map<String, Object> st = Tables.find(r.table("students"), "student_id", r.cond("student_id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        if (st != null) {
            for (Map<String, Object> c : inTerm(r, Tables.where(r.table("courses"), "class_id", Replies.text(st.get("class_id"))))) {
                if (!seen.add(c.get("course_name") + "/" + c.get("user_id"))) continue;
                Map<String, Object> t = Tables.find(r.table("staff"), "teacher_id", Replies.text(c.get("user_id")));
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("teacher_id", c.get("user_id"));
                if (t != null) {
                    for (String k : new String[]{"teacher_id", "teacher_name", "sex", "pic_name", "mobile_number"}) row.put(k, t.get(k));
                }
                rows.add(row);
            }
        }
        return Replies.table(r, rows, "course_name", "teacher_name", "mobile_number", "teacher_id", "sex", "pic_name");
    }

    /** JiaoShiFengCai: the motto and introduction of cond teacher_id. */
    static JsonObject teacherElegant(Req r) {
        return Replies.table(r, Tables.where(schoolTeachers(r), "teacher_id", r.cond("teacher_id")), "maxim", "introduce");
    }

    /**
     * TongXun: the students of the classes of cond grade_id, each with the phone numbers of its parents'
     * accounts (comma list).
     */
    static JsonObject guardianTel(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : r.table("students")) {
            String classId = Replies.text(st.get("class_id"));
            if (!r.cond("grade_id").equals(gradeOf(r, classId))) continue;
            Map<String, Object> row = new LinkedHashMap<>(st);
            List<String> phones = new ArrayList<>();
            for (Map<String, Object> a : Tables.where(r.table("accounts"), "student_id", Replies.text(st.get("student_id")))) {
                phones.add(Replies.text(a.get("mobile_number")));
                row.put("school_no", a.get("school_no"));
            }
            row.put("mobile_number", String.join(",", phones));
            row.put("class_name", className(r, classId));
            rows.add(row);
        }
        return Replies.table(r, rows, "class_name", "student_id", "student_name", "seat_no", "mobile_number", "school_no");
    }

    /** XueJiChaXun: name, number, class and seat of cond student_id. */
    static JsonObject studentBaseInfo(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> st = Tables.find(r.table("students"), "student_id", r.cond("student_id"));
        if (st != null) {
            Map<String, Object> row = new LinkedHashMap<>(st);
            Map<String, Object> a = Tables.find(r.table("accounts"), "student_id", r.cond("student_id"));
            row.put("school_no", a == null ? "" : a.get("school_no"));
            row.put("class_name", className(r, Replies.text(st.get("class_id"))));
            rows.add(row);
        }
        return Replies.table(r, rows, "student_name", "school_no", "class_name", "seat_no");
    }

    /** Name of a class: table teacher_classes, else the class_name of an account of that class. */
    static String className(Req r, String classId) {
        Map<String, Object> c = Tables.find(r.table("teacher_classes"), "class_id", classId);
        if (c == null) c = Tables.find(r.table("accounts"), "class_id", classId);
        return c == null ? "" : Replies.text(c.get("class_name"));
    }

    /** Grade of a class: table teacher_classes, else the grade_id of an account of that class. */
    static String gradeOf(Req r, String classId) {
        Map<String, Object> c = Tables.find(r.table("teacher_classes"), "class_id", classId);
        if (c == null) c = Tables.find(r.table("accounts"), "class_id", classId);
        return c == null ? "" : Replies.text(c.get("grade_id"));
    }

    private static List<Map<String, Object>> schoolTeachers(Req r) {
        return Tables.where(r.table("staff"), "school_id", r.schoolId());
    }

    private static List<Map<String, Object>> inTerm(Req r, List<Map<String, Object>> rows) {
        return Tables.where(Tables.where(rows, "school_year", r.cond("school_year")), "school_term", r.cond("school_term"));
    }
}
