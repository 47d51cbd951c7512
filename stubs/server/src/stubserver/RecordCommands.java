// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Other versions' teacher screens: the homeroom toolbox and class roster (tables {@code class_teachers},
 * {@code teacher_classes}, {@code students}, {@code student_records}), moral-education scoring
 * ({@code grades}, {@code bangui_items}, scores stored in {@code eva_details}), meetings ({@code meetings},
 * sign-ins in {@code meeting_signs}), salary and performance ({@code teacher_pay}) and the freshman form
 * ({@code freshman_forms}).
 */
final class RecordCommands {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The scalar fields of a student record that PersonalInfo reads (each must be in the reply). */
    private static final String[] RECORD_FIELDS = {"school_no", "student_name", "used_name", "sex", "name_pinyin",
            "class_name", "seat_no", "enter_school_way", "stu_source_name", "political_status", "country", "nation_name",
            "birth_place", "idcard_type_name", "IDCard", "birth_day", "police_country", "police_city", "domicile_place",
            "police_station", "community", "is_only_child", "is_stay_at_home_children", "gatqw", "is_need_apply_funding",
            "is_enjoy_a_help", "is_orphan", "is_martyr_or_give_special_children", "is_migrant_workers_children",
            "idcard_valid_period", "low_income_idcard", "low_income_card_type", "difficulty_level", "present_addr",
            "mailing_addr", "home_addr", "postcode", "home_page_addr", "enter_school_time", "school_name", "sign_up_no",
            "mid_term_score", "tel_num", "email", "wechat", "qq", "is_live_at_school", "go_school_distance",
            "go_school_way", "health_state", "disease_history", "disability_type", "blood_type", "speciality",
            "reg_finish", "library_card_no", "wisdomID", "two_dimensional_code"};
    /** The fields of the freshman form (FreshmanReportActivity), named as its views. */
    private static final String[] FORM_FIELDS = {"student_name", "sex", "birth_day", "home_town", "birth_address", "mz",
            "mailing_addr", "age", "isFarm", "home_phone", "QQ", "city", "youbian", "isDalu", "islonely", "isOrphan",
            "distance", "transportation", "isLow", "pasthistory", "isLeftChildren", "IDCard", "sightLeft", "sightRight",
            "height", "contact_tel", "police_country", "domicile_place", "police_station", "community",
            "specialty_hobby", "father", "father_IDCard", "father_work_address", "father_work", "father_phone", "mother",
            "mother_IDCard", "mother_work_address", "mother_work", "mother_phone", "zhongXueMC", "previousPost",
            "isMember", "top_awards", "awards", "ideal_goal", "self_evaluation", "family_evaluation", "photoDir",
            "mainPhotoDir", "stuPhotoDir", "mainSign"};

    private RecordCommands() {
    }

    static void register(StandInServer s) {
        s.on("check_class_teacher", RecordCommands::classTeacher);
        s.on("getStudentsList", RecordCommands::studentsList);
        s.on("get_new_student_info", RecordCommands::studentRecord);
        s.on("reset_family_info", RecordCommands::resetFamilyInfo);
        s.onTable("dy_grade", RecordCommands::grades);
        s.on("api_login", RecordCommands::apiLogin);
        s.on("get_serverTime", RecordCommands::serverTime);
        s.on("setMeetingQrcodeSign", RecordCommands::meetingSign);
        s.on("teacher_salary", r -> pay(r, "salary"));
        s.on("get_teacher_performance", r -> pay(r, "performance"));
        s.on("get_student_info", RecordCommands::freshmanForm);
        s.on("save_student_info", RecordCommands::saveFreshmanForm);
    }

    /** Banzhuren / StudyChaXun: {@code results} = [{class_id}] of the classes cond user_id heads at the school. */
    static JsonObject classTeacher(Req r) {
        JsonArray results = new JsonArray();
        for (Map<String, Object> c : Tables.where(r.table("class_teachers"), "user_id", r.cond("user_id"))) {
            if (!r.schoolId().equals(Replies.text(c.get("school_id")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("class_id", Replies.text(c.get("class_id")));
            results.add(o);
        }
        JsonObject reply = Replies.ok(results.size() == 0 ? "暂无数据" : "ok");
        reply.add("results", results);
        return reply;
    }

    /**
     * StudyChaXun (getStudentsList, tableName dy_student): the students of cond class_id by seat, with the
     * class's name (table teacher_classes) and their school_no / enter_school_time (table student_records).
     */
    static JsonObject studentsList(Req r) {
        String classId = r.cond("class_id");
        Map<String, Object> cls = Tables.find(r.table("teacher_classes"), "class_id", classId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : Tables.where(r.table("students"), "class_id", classId)) {
            Map<String, Object> row = new LinkedHashMap<>(st);
            Map<String, Object> rec = Tables.find(r.table("student_records"), "student_id", Replies.text(st.get("student_id")));
            row.put("class_name", cls == null ? "" : cls.get("class_name"));
            row.put("school_no", rec == null ? "" : rec.get("school_no"));
            row.put("enter_school_time", rec == null ? "" : rec.get("enter_school_time"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(st -> Req.num(Replies.text(st.get("seat_no")), 0)));
        return Replies.table(r, rows, "class_id", "class_name", "seat_no", "student_id", "school_no", "student_name",
                "enter_school_time", "sex");
    }

    /**
     * PersonalInfo: {@code results} = [the record of cond student_id (table student_records): every field of
     * RECORD_FIELDS ("" when absent), guardians, and eyes_height_weight up to cond school_year]; none → [].
     */
    static JsonObject studentRecord(Req r) {
        JsonArray results = new JsonArray();
        Map<String, Object> rec = Tables.find(r.table("student_records"), "student_id", r.cond("student_id"));
        if (rec != null) {
            JsonObject o = new JsonObject();
            for (String k : RECORD_FIELDS) o.addProperty(k, Replies.text(rec.get(k)));
            o.add("guardians", objects(rec.get("guardians"), "name", "title", "age", "contact_tel", "card_type",
                    "card_no", "work_nature", "work_addr"));
            List<Object> eyes = new ArrayList<>();
            if (rec.get("eyes_height_weight") instanceof List) {
                for (Object e : (List<?>) rec.get("eyes_height_weight")) {
                    String year = e instanceof Map ? Replies.text(((Map<?, ?>) e).get("school_year")) : "";
                    if (r.cond("school_year").isEmpty() || year.compareTo(r.cond("school_year")) <= 0) eyes.add(e);
                }
            }
            o.add("eyes_height_weight", objects(eyes, "school_year", "school_term", "left_vision", "right_vision",
                    "height", "weight"));
            results.add(o);
        }
        JsonObject reply = Replies.ok(results.size() == 0 ? "暂无数据" : "ok");
        reply.add("results", results);
        return reply;
    }

    /**
     * ZhanghaoMimaXiugai: gives the family accounts (at this school) of cond student_id back their original
     * password (student_records column initial_password).
     */
    static JsonObject resetFamilyInfo(Req r) {
        Map<String, Object> rec = Tables.find(r.table("student_records"), "student_id", r.cond("student_id"));
        if (rec == null || Replies.text(rec.get("initial_password")).isEmpty()) return Replies.error("无原始登录信息");
        int n = 0;
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "student_id", r.cond("student_id"))) {
            if (!r.schoolId().equals(Replies.text(a.get("school_id")))) continue;
            a.remove("password_salted");
            a.put("password", rec.get("initial_password"));
            n++;
        }
        return n == 0 ? Replies.error("该学生没有家长账号") : Replies.ok("已恢复原始登录信息");
    }

    /** NewDeYu (getData grade): the school's grades (table grades) in grade_no order. */
    static JsonObject grades(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("grades"), "school_id", r.schoolId());
        rows.sort(Comparator.comparingInt(g -> Req.num(Replies.text(g.get("grade_no")), 0)));
        return Replies.table(r, rows, "grade_id", "grade_name");
    }

    /** DeYuBean.loginApiThread (centre, request_type api_login): data user_name + user_pwd → a new sid and key. */
    static JsonObject apiLogin(Req r) {
        String name = Req.str(r.data(), "user_name");
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "username", name)) {
            if (!name.isEmpty() && Req.str(r.data(), "user_pwd").equals(Replies.text(a.get("password")))) {
                JsonObject o = Replies.ok("登录成功");
                o.addProperty("sid", "sid" + Replies.text(a.get("account_id")));
                o.addProperty("key", "key" + Replies.text(a.get("account_id")));
                return o;
            }
        }
        return Replies.error("用户名或密码错误");
    }

    /**
     * DeYuBean.deyuKeheSendThread (appendData, tableName dy_upload_eva_data_m): stores the score of item
     * cond item_id (table bangui_items) for cond class_id or stu_no in table eva_details, which
     * get_eva_detail reads, by the teacher cond eva_user_id (table staff).
     */
    static JsonObject uploadEva(Req r) {
        Map<String, Object> item = Tables.find(r.table("bangui_items"), "id", r.cond("item_id"));
        if (item == null) return Replies.error("考核项目不存在");
        Map<String, Object> teacher = Tables.find(r.table("staff"), "teacher_id", r.cond("eva_user_id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("eva_object", r.cond("eva_object"));
        row.put("class_id", r.cond("class_id"));
        row.put("stu_no", r.cond("stu_no"));
        row.put("item_id", r.cond("item_id"));
        row.put("dsp_name", item.get("dspName"));
        row.put("score", r.cond("score"));
        row.put("eva_date", new SimpleDateFormat(TIME).format(new Date()));
        row.put("eva_user_name", teacher == null ? r.cond("eva_user_id") : teacher.get("teacher_name"));
        r.table("eva_details").add(row);
        return Replies.ok("提交成功");
    }

    /** MybQR_Code: the server's time, top-level {@code time} (yyyy-MM-dd HH:mm:ss). */
    static JsonObject serverTime(Req r) {
        JsonObject o = Replies.ok("ok");
        o.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
        return o;
    }

    /**
     * Huiyiguanli's scan: signs cond user_id in to meeting cond meeting_list_id (table meeting_signs) when the
     * code's cond time is at most 5 minutes old.
     */
    static JsonObject meetingSign(Req r) {
        if (Tables.find(r.table("meetings"), "meeting_id", r.cond("meeting_list_id")) == null) return Replies.error("会议不存在");
        try {
            long age = new Date().getTime() - new SimpleDateFormat(TIME).parse(r.cond("time")).getTime();
            if (age < 0 || age > 5 * 60 * 1000) return Replies.error("二维码已过期");
        } catch (ParseException e) {
            return Replies.error("二维码无效");
        }
        for (Map<String, Object> s : Tables.where(r.table("meeting_signs"), "meeting_id", r.cond("meeting_list_id"))) {
            if (r.cond("user_id").equals(Replies.text(s.get("user_id")))) return Replies.ok("已签到");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("meeting_id", r.cond("meeting_list_id"));
        row.put("user_id", r.cond("user_id"));
        row.put("sign_time", new SimpleDateFormat(TIME).format(new Date()));
        r.table("meeting_signs").add(row);
        return Replies.ok("签到成功");
    }

    /**
     * Meeting_Sign (get_meeting_list, NoticeCommands.meetings): a meeting row under the names it reads,
     * sign_in_status "1" when cond user_id has signed in to it.
     */
    static Map<String, Object> meetingRow(Req r, Map<String, Object> m) {
        Map<String, Object> row = new LinkedHashMap<>(m);
        String[][] names = {{"meeting_list_id", "meeting_id"}, {"name", "title"}, {"content", "note"},
                {"vote_status", "vote"}, {"meeting_status", "stat"}, {"meeting_date", "meet_date"}, {"beginTime", "meet_time"}};
        for (String[] n : names) row.put(n[0], m.get(n[1]));
        boolean signed = false;
        for (Map<String, Object> s : Tables.where(r.table("meeting_signs"), "meeting_id", Replies.text(m.get("meeting_id")))) {
            signed |= r.cond("user_id").equals(Replies.text(s.get("user_id")));
        }
        row.put("sign_in_status", signed ? "1" : "0");
        return row;
    }

    /**
     * Teacher_Performance: one row whose only column, data, is the JSON text {"data":[[no, item, value], …]} of
     * cond user_id's slip (table teacher_pay, kind salary or performance) for cond year and month; none → no rows.
     */
    static JsonObject pay(Req r, String kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : Tables.where(Tables.where(r.table("teacher_pay"), "kind", kind), "user_id", r.cond("user_id"))) {
            if (Req.num(r.cond("year"), -1) != Req.num(Replies.text(p.get("year")), -2)) continue;
            if (Req.num(r.cond("month"), -1) != Req.num(Replies.text(p.get("month")), -2)) continue;
            JsonArray data = new JsonArray();
            for (Object item : (List<?>) p.get("items")) {
                JsonArray a = new JsonArray();
                for (Object v : (List<?>) item) a.add(Replies.text(v));
                data.add(a);
            }
            JsonObject slip = new JsonObject();
            slip.add("data", data);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("data", slip.toString());
            rows.add(row);
        }
        return Replies.table(r, rows, "data");
    }

    /** FreshmanReportActivity: the form of cond student_id and school_no (table freshman_forms). */
    static JsonObject freshmanForm(Req r) {
        List<Map<String, Object>> rows = Tables.where(Tables.where(r.table("freshman_forms"), "student_id",
                r.cond("student_id")), "school_no", r.cond("school_no"));
        return Replies.table(r, rows, FORM_FIELDS);
    }

    /** FreshmanReportActivity: stores the sent fields as the form of cond student_id and school_no. */
    static JsonObject saveFreshmanForm(Req r) {
        List<Map<String, Object>> forms = r.table("freshman_forms");
        Map<String, Object> form = null;
        for (Map<String, Object> f : Tables.where(forms, "student_id", r.cond("student_id"))) {
            if (r.cond("school_no").equals(Replies.text(f.get("school_no")))) form = f;
        }
        if (form == null) {
            form = new LinkedHashMap<>();
            form.put("student_id", r.cond("student_id"));
            form.put("school_no", r.cond("school_no"));
            forms.add(form);
        }
        for (String k : FORM_FIELDS) {
            if (r.cond().has(k)) form.put(k, r.cond(k));
        }
        return Replies.ok("保存成功");
    }

    private static JsonArray objects(Object list, String... keys) {
        JsonArray out = new JsonArray();
        if (list instanceof List) {
            for (Object e : (List<?>) list) {
                if (!(e instanceof Map)) continue;
                JsonObject o = new JsonObject();
                for (String k : keys) o.addProperty(k, Replies.text(((Map<?, ?>) e).get(k)));
                out.add(o);
            }
        }
        return out;
    }
}
