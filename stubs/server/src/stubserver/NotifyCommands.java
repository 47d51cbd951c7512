// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older versions' notices (com.abc.activity.jiaxiao / xiaonei): class → parents and teacher →
 * teacher messages with receipts, and the class and staff lists their pickers read.
 * <p>
 * Tables: {@code fsi_messages} {message_id, school_id, msg_type, send_account_id, msg_title, msg,
 * send_time, info_show_type, info_type, type, personal}; {@code fsi_receipts} {message_id,
 * recv_account_id (the recipient's login account, "" when it has none), recv_name, isRead, isReply};
 * {@code staff} {school_id, teacher_id (= the teacher's user_id), account_id, teacher_name, dept_id,
 * office_id, office_name, sex, mobile_number}; {@code depts} {school_id, dept_id, dept_name, sort_no};
 * {@code teacher_classes} {school_id, user_id, class_id, class_name, grade_id, grade_no, school_year,
 * school_term}; students of a class: table {@code students}, their parents: {@code accounts} rows
 * with that student_id.
 */
final class NotifyCommands {
    private NotifyCommands() {
    }

    static void register(StandInServer s) {
        s.onTable("dy_get_fsi_messages", NotifyCommands::messages);
        s.onTable("dy_get_fsi_message_receipt", NotifyCommands::receipt);
        s.on("appendData", NotifyCommands::append);
        s.on("inbox_fsi_messages_read", NotifyCommands::read);
        s.on("teacherId_to_office", NotifyCommands::offices);
        s.on("check_school_sms_work", NotifyCommands::smsWork);
        s.on("get_user_class", NotifyCommands::userClasses);
        s.on("get_dept_list_ex", NotifyCommands::depts);
        s.on("get_dept_user_list", NotifyCommands::deptUsers);
    }

    /**
     * getData get_fsi_messages, cond acount_id, get_type MySendBox (sent by the account) or MyGetBox
     * (received by it, with its isRead / isReply), msg_type (when given): newest first, paged; the
     * reply's top-level total counts all rows. Each row carries its receipt counts readNum /
     * noReadNum, the sender's name uName and office (a JSON array of the sender's offices).
     */
    static JsonObject messages(Req r) {
        String account = r.cond("acount_id");
        boolean inbox = "MyGetBox".equals(r.cond("get_type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Tables.where(r.table("fsi_messages"), "school_id", r.schoolId())) {
            if (!r.cond("msg_type").isEmpty() && !r.cond("msg_type").equals(Replies.text(m.get("msg_type")))) continue;
            // ShouXin (older version): info_show_type ("" = all), and only ids newer than last_message_id or older than first_message_id
            if (!r.cond("info_show_type").isEmpty() && !r.cond("info_show_type").equals(Replies.text(m.get("info_show_type")))) continue;
            long id = Req.num(Replies.text(m.get("message_id")), 0), first = Req.num(r.cond("first_message_id"), 0);
            if (id <= Req.num(r.cond("last_message_id"), 0) && !(first > 0 && id < first)) continue;
            Map<String, Object> mine = null;
            if (inbox) {
                for (Map<String, Object> rc : receipts(r, m)) {
                    if (account.equals(Replies.text(rc.get("recv_account_id")))) mine = rc;
                }
                if (mine == null) continue;
            } else if (!account.equals(Replies.text(m.get("send_account_id")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(m);
            int read = 0;
            List<Map<String, Object>> all = receipts(r, m);
            for (Map<String, Object> rc : all) if ("1".equals(Replies.text(rc.get("isRead")))) read++;
            row.put("readNum", String.valueOf(read));
            row.put("noReadNum", String.valueOf(all.size() - read));
            row.put("isRead", mine == null ? "0" : Replies.text(mine.get("isRead")));
            row.put("read_flag", row.get("isRead"));
            row.put("isReply", mine == null ? "0" : (mine.get("isReply") == null ? "0" : Replies.text(mine.get("isReply"))));
            row.put("msgType", m.get("msg_type"));
            row.put("status", "1");
            Map<String, Object> sender = Tables.find(r.table("staff"), "account_id", Replies.text(m.get("send_account_id")));
            Map<String, Object> parent = Tables.find(r.table("accounts"), "account_id", Replies.text(m.get("send_account_id")));
            row.put("uName", sender != null ? sender.get("teacher_name") : parent == null ? "" : parent.get("guardian_name"));
            row.put("usertype", sender == null ? "" : "教师");
            row.put("user_type_id", sender == null ? "" : "2");
            JsonArray office = new JsonArray();
            for (Map<String, Object> st : Tables.where(r.table("staff"), "account_id", Replies.text(m.get("send_account_id")))) {
                JsonObject o = new JsonObject();
                o.addProperty("account_id", Replies.text(st.get("account_id")));
                o.addProperty("teacher_id", Replies.text(st.get("teacher_id")));
                o.addProperty("office_id", Replies.text(st.get("office_id")));
                o.addProperty("office_name", Replies.text(st.get("office_name")));
                office.add(o);
            }
            row.put("office", office.toString());
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, Object> m) -> Replies.text(m.get("send_time")))
                .thenComparing(m -> Req.num(Replies.text(m.get("message_id")), 0)).reversed());
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("listnum", String.valueOf(i + 1));
        JsonObject o = Replies.table(r, rows, "listnum", "message_id", "msg_title", "usertype", "uName", "status",
                "msg", "read_flag", "send_time", "info_show_type", "user_type_id", "msgType", "type", "personal",
                "info_type", "readNum", "noReadNum", "office", "isRead", "isReply");
        o.addProperty("total", rows.size());
        return o;
    }

    /** getData get_fsi_message_receipt, cond message_id: one row per recipient (recv_name, isRead) with the message's title, text, time and sender. */
    static JsonObject receipt(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : Tables.where(r.table("fsi_messages"), "message_id", r.cond("message_id"))) {
            if (!r.schoolId().equals(Replies.text(m.get("school_id")))) continue;
            Map<String, Object> sender = Tables.find(r.table("staff"), "account_id", Replies.text(m.get("send_account_id")));
            for (Map<String, Object> rc : receipts(r, m)) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("uName", sender == null ? "" : sender.get("teacher_name"));
                row.put("recv_name", rc.get("recv_name"));
                row.put("isRead", rc.get("isRead"));
                rows.add(row);
            }
        }
        return Replies.table(r, rows, "msg_title", "msg", "send_time", "uName", "recv_name", "isRead");
    }

    /**
     * appendData of table dy_upload_fsi_messages (InterfacePost, FaXin): stores the message sent by
     * cond send_user_id and one unread receipt per recipient: for a msg_type to teachers
     * (teacher_to_teacher, parents_to_teacher) the staff with the teacher ids of recv_user_id; otherwise the students of recv_user_id, else those of the
     * classes of recv_class_id (one receipt per parent account of the student at the school, or one
     * without an account when it has none).
     */
    static JsonObject append(Req r) {
        if ("dy_upload_eva_data_m".equals(r.get("tableName"))) return RecordCommands.uploadEva(r);
        if (!"dy_upload_fsi_messages".equals(r.get("tableName"))) return Replies.error("unknown tableName " + r.get("tableName"));
        String school = r.schoolId();
        List<Map<String, Object>> receipts = new ArrayList<>();
        if (r.cond("msg_type").endsWith("_to_teacher")) {
            for (String id : ids(r.cond("recv_user_id"))) {
                for (Map<String, Object> st : Tables.where(r.table("staff"), "teacher_id", id)) {
                    if (school.equals(Replies.text(st.get("school_id")))) receipts.add(receiptOf(st.get("account_id"), st.get("teacher_name")));
                }
            }
            // FaXin (older version) to departments: their staff
            for (String id : ids(r.cond("dept_id"))) {
                for (Map<String, Object> st : Tables.where(r.table("staff"), "dept_id", id)) {
                    if (school.equals(Replies.text(st.get("school_id")))) receipts.add(receiptOf(st.get("account_id"), st.get("teacher_name")));
                }
            }
        } else {
            List<Map<String, Object>> students = new ArrayList<>();
            for (String id : ids(r.cond("recv_user_id"))) students.addAll(Tables.where(r.table("students"), "student_id", id));
            if (students.isEmpty()) {
                for (String id : ids(r.cond("recv_class_id"))) students.addAll(Tables.where(r.table("students"), "class_id", id));
            }
            for (Map<String, Object> st : students) {
                int before = receipts.size();
                for (Map<String, Object> a : Tables.where(r.table("accounts"), "student_id", Replies.text(st.get("student_id")))) {
                    if (school.equals(Replies.text(a.get("school_id")))) receipts.add(receiptOf(a.get("account_id"), st.get("student_name")));
                }
                if (receipts.size() == before) receipts.add(receiptOf("", st.get("student_name")));
            }
        }
        int id = 0;
        for (Map<String, Object> m : r.table("fsi_messages")) id = Math.max(id, Req.num(Replies.text(m.get("message_id")), 0));
        String messageId = String.valueOf(id + 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message_id", messageId);
        m.put("school_id", school);
        m.put("msg_type", r.cond("msg_type"));
        m.put("send_account_id", r.cond("send_user_id"));
        m.put("msg_title", r.cond("content_title"));
        m.put("msg", r.cond("content"));
        m.put("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("info_show_type", r.cond("info_show_type"));
        m.put("info_type", r.cond("info_type"));
        m.put("type", r.cond("type"));
        m.put("personal", r.cond("recv_user_id").isEmpty() ? "0" : "1");
        r.table("fsi_messages").add(m);
        for (Map<String, Object> rc : receipts) {
            rc.put("message_id", messageId);
            r.table("fsi_receipts").add(rc);
        }
        return Replies.ok("发送成功");
    }

    /** inbox_fsi_messages_read, cond recv_user_id (the reader's account) and message_id: marks the reader's receipt read. */
    static JsonObject read(Req r) {
        for (Map<String, Object> rc : Tables.where(r.table("fsi_receipts"), "message_id", r.cond("message_id"))) {
            if (r.cond("recv_user_id").equals(Replies.text(rc.get("recv_account_id")))) {
                rc.put("isRead", "1");
                return Replies.ok("执行成功");
            }
        }
        return Replies.error("消息不存在");
    }

    /** teacherId_to_office, cond teacher_id: {@code results} = [{office_name, teacher_id}] of the teacher's offices at the school. */
    static JsonObject offices(Req r) {
        JsonArray results = new JsonArray();
        for (Map<String, Object> st : Tables.where(r.table("staff"), "teacher_id", r.cond("teacher_id"))) {
            if (!r.schoolId().equals(Replies.text(st.get("school_id")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("office_name", Replies.text(st.get("office_name")));
            o.addProperty("teacher_id", Replies.text(st.get("teacher_id")));
            results.add(o);
        }
        JsonObject o = Replies.ok(results.size() == 0 ? "暂无数据" : "ok");
        o.add("results", results);
        return o;
    }

    /** check_school_sms_work (centre), cond center_school_id: whether the school is known (the caller ignores the reply). */
    static JsonObject smsWork(Req r) {
        return Tables.find(r.table("schools"), "school_id", r.cond("center_school_id")) == null
                ? Replies.error("学校不存在") : Replies.ok("ok");
    }

    /** get_user_class, cond user_id (school_year, school_term narrow when given): the classes the user teaches at the school. */
    static JsonObject userClasses(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : Tables.where(r.table("teacher_classes"), "user_id", r.cond("user_id"))) {
            if (!r.schoolId().equals(Replies.text(c.get("school_id")))) continue;
            if (!r.cond("school_year").isEmpty() && !r.cond("school_year").equals(Replies.text(c.get("school_year")))) continue;
            if (!r.cond("school_term").isEmpty() && !r.cond("school_term").equals(Replies.text(c.get("school_term")))) continue;
            rows.add(c);
        }
        return Replies.table(r, rows, "class_id", "class_name", "grade_id", "grade_no");
    }

    /** get_dept_list_ex: the school's departments by sort_no. */
    static JsonObject depts(Req r) {
        List<Map<String, Object>> rows = Tables.where(r.table("depts"), "school_id", r.schoolId());
        rows.sort(Comparator.comparingInt(d -> Req.num(Replies.text(d.get("sort_no")), 0)));
        return Replies.table(r, rows, "dept_id", "dept_name", "sort_no");
    }

    /** get_dept_user_list, cond dept_id ("" = all): the school's staff of that department, paged. */
    static JsonObject deptUsers(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : Tables.where(r.table("staff"), "school_id", r.schoolId())) {
            if (r.cond("dept_id").isEmpty() || r.cond("dept_id").equals(Replies.text(st.get("dept_id")))) {
                Map<String, Object> row = new LinkedHashMap<>(st);
                row.put("user_id", st.get("teacher_id"));
                rows.add(row);
            }
        }
        return Replies.table(r, rows, "teacher_id", "teacher_name", "industry_no", "user_id", "sex", "mobile_number",
                "pic_name", "dept_id");
    }

    private static List<Map<String, Object>> receipts(Req r, Map<String, Object> m) {
        return Tables.where(r.table("fsi_receipts"), "message_id", Replies.text(m.get("message_id")));
    }

    private static Map<String, Object> receiptOf(Object account, Object name) {
        Map<String, Object> rc = new LinkedHashMap<>();
        rc.put("recv_account_id", Replies.text(account));
        rc.put("recv_name", Replies.text(name));
        rc.put("isRead", "0");
        rc.put("isReply", "0");
        return rc;
    }

    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
