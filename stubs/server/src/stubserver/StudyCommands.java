// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A student's study screens of the school api: exams and scores, moral-education records, the
 * timetable, and the function check of web modules. The student's class is found in table
 * {@code students}, the class's name and grade in the accounts of that class.
 */
final class StudyCommands {
    private StudyCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_student_ability_exam_list", StudyCommands::examList);
        s.on("get_student_ability_score", StudyCommands::scores);
        s.on("get_stu_school_dy", StudyCommands::moralRecords);
        s.on("get_student_courses_schedule", StudyCommands::coursesSchedule);
        s.onTable("m_get_user_function", StudyCommands::userFunction);
    }

    /**
     * ResultsQueryAct: the exams of the student's class in cond school_year/school_term (table
     * {@code exams}); hasScore "1" when table {@code scores} holds the student's scores of it.
     */
    static JsonObject examList(Req r) {
        String studentId = r.cond("student_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> e : inTerm(r, Tables.where(r.table("exams"), "class_id", classOf(r, studentId)))) {
            Map<String, Object> row = new LinkedHashMap<>(e);
            String examId = Replies.text(e.get("stu_exam_id"));
            row.put("hasScore", studentScores(r, studentId, examId).isEmpty() ? "0" : "1");
            rows.add(row);
        }
        return Replies.table(r, rows, "stu_exam_id", "stu_exam_name", "hasScore", "exam_invigilate_id");
    }

    /** RecordDetailsAct: the student's scores of cond stu_exam_id, when that exam is of cond school_year/school_term. */
    static JsonObject scores(Req r) {
        String examId = r.cond("stu_exam_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!inTerm(r, Tables.where(r.table("exams"), "stu_exam_id", examId)).isEmpty()) {
            rows = studentScores(r, r.cond("student_id"), examId);
        }
        return Replies.table(r, rows, "course_name", "stu_exam_id", "course_id", "score", "position_percent",
                "average", "grade_student_id");
    }

    /**
     * MoralEducationViewAct: {@code results} = array of objects, the records of cond student_id
     * (table {@code dy_records}, column stuId) with the student's name, class and mobile number.
     */
    static JsonObject moralRecords(Req r) {
        String studentId = r.cond("student_id");
        Map<String, Object> account = Tables.find(r.table("accounts"), "student_id", studentId);
        JsonArray results = new JsonArray();
        for (Map<String, Object> d : Tables.where(r.table("dy_records"), "stuId", studentId)) {
            JsonObject o = new JsonObject();
            o.addProperty("student_name", Replies.text(account == null ? null : account.get("student_name")));
            o.addProperty("stuId", studentId);
            o.addProperty("class_name", Replies.text(account == null ? null : account.get("class_name")));
            for (String k : new String[]{"dspName", "crtdate", "score", "xqxn"}) {
                o.addProperty(k, Replies.text(d.get(k)));
            }
            o.addProperty("mobile_number", Replies.text(account == null ? null : account.get("mobile_number")));
            results.add(o);
        }
        JsonObject reply = Replies.ok(results.size() == 0 ? "暂无数据" : "ok");
        reply.add("results", results);
        return reply;
    }

    /**
     * CurriculumAct: the courses of the student's class in cond school_year/school_term (table
     * {@code courses}) with the section's times, plus top-level {@code ctime.Data} = the school's
     * sections [class_section, begin_time, end_time, name] (table {@code section_times}, by the
     * school of the api host). A school without sections gets an error.
     */
    static JsonObject coursesSchedule(Req r) {
        List<Map<String, Object>> sections = Tables.where(r.table("section_times"), "school_id", r.schoolId());
        if (sections.isEmpty()) return Replies.error("学校未设置作息时间");
        String classId = classOf(r, r.cond("student_id"));
        Map<String, Object> cls = Tables.find(r.table("accounts"), "class_id", classId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : inTerm(r, Tables.where(r.table("courses"), "class_id", classId))) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            for (String k : new String[]{"class_name", "grade_no", "grade_id"}) row.put(k, cls == null ? "" : cls.get(k));
            Map<String, Object> section = Tables.find(sections, "class_section", Replies.text(c.get("class_section")));
            for (String k : new String[]{"begin_time", "end_time", "name"}) row.put(k, section == null ? "" : section.get(k));
            rows.add(row);
        }
        JsonObject reply = Replies.table(r, rows, "class_name", "teacher_name", "week_day", "half_day", "class_section",
                "user_id", "course_name", "course_id", "class_id", "grade_no", "mobile_number", "begin_time", "end_time",
                "name", "grade_id", "place_name");
        JsonArray data = new JsonArray();
        for (Map<String, Object> s : sections) {
            JsonArray d = new JsonArray();
            for (String k : new String[]{"class_section", "begin_time", "end_time", "name"}) d.add(Replies.text(s.get(k)));
            data.add(d);
        }
        JsonObject ctime = new JsonObject();
        ctime.add("Data", data);
        reply.add("ctime", ctime);
        return reply;
    }

    /**
     * WebActivity.CheckFunction and MobileOAApp.CheckFunction (getData, tableName m_get_user_function):
     * {@code code} 0 and {@code records} (the old version reads {@code results.record_count}) = rows of
     * table {@code user_functions} with cond user_id (WebActivity sends the student's name there, the old
     * version the login account) and function_id.
     */
    static JsonObject userFunction(Req r) {
        int records = 0;
        for (Map<String, Object> f : Tables.where(r.table("user_functions"), "user_id", r.cond("user_id"))) {
            if (r.cond("function_id").equals(Replies.text(f.get("function_id")))) records++;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        reply.addProperty("records", records);
        JsonObject results = new JsonObject();
        results.addProperty("record_count", records);
        reply.add("results", results);
        return reply;
    }

    /** The class of a student (table students), "" when unknown. */
    private static String classOf(Req r, String studentId) {
        Map<String, Object> s = Tables.find(r.table("students"), "student_id", studentId);
        return s == null ? "" : Replies.text(s.get("class_id"));
    }

    /** The rows of cond school_year and school_term. */
    private static List<Map<String, Object>> inTerm(Req r, List<Map<String, Object>> rows) {
        return Tables.where(Tables.where(rows, "school_year", r.cond("school_year")), "school_term", r.cond("school_term"));
    }

    private static List<Map<String, Object>> studentScores(Req r, String studentId, String examId) {
        return Tables.where(Tables.where(r.table("scores"), "student_id", studentId), "stu_exam_id", examId);
    }
}
