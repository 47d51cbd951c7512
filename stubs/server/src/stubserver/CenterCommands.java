// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Commands of the centre (api-center.php on m.api.example) that come before a school is chosen. */
final class CenterCommands {
    private CenterCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_family_app_version", CenterCommands::familyAppVersion);
        s.on("get_school_list", CenterCommands::schoolList);
        s.on("user_feedback", CenterCommands::userFeedback);
    }

    /**
     * StartAct.checkVerSion: top-level {@code version} = [{verCode, isCheck, msg}] and
     * {@code download}, from the first row of table {@code app_version}; no row → empty array.
     */
    static JsonObject familyAppVersion(Req r) {
        JsonObject o = Replies.ok("ok");
        JsonArray version = new JsonArray();
        String download = "";
        List<Map<String, Object>> rows = r.table("app_version");
        if (!rows.isEmpty()) {
            Map<String, Object> v = rows.get(0);
            JsonObject e = new JsonObject();
            e.addProperty("verCode", Replies.text(v.get("verCode")));
            e.addProperty("isCheck", Replies.text(v.get("isCheck")));
            e.addProperty("msg", Replies.text(v.get("msg")));
            version.add(e);
            download = Replies.text(v.get("download"));
        }
        o.add("version", version);
        o.addProperty("download", download);
        return o;
    }

    /**
     * EnterAccountAct / SchoolListDialog: cond USERNAME (login phone) → one row per account with
     * that phone, joined to its school; user_type_id is the account's.
     */
    static JsonObject schoolList(Req r) {
        String phone = r.cond("USERNAME");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!phone.isEmpty()) {
            for (Map<String, Object> a : Tables.where(r.table("accounts"), "username", phone)) {
                Map<String, Object> school = Tables.find(r.table("schools"), "school_id", Replies.text(a.get("school_id")));
                if (school == null) continue;
                Map<String, Object> row = new LinkedHashMap<>(school);
                row.put("user_type_id", a.get("user_type_id"));
                rows.add(row);
            }
        }
        return Replies.table(r, rows, "school_id", "school_name", "user_type_id", "school_type", "logo",
                "welcom_logo", "about_logo", "copy_right", "about_content");
    }

    /** Feedback form: stores cond school_name, user_name, user_id, mobile, content in table feedback. */
    static JsonObject userFeedback(Req r) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"school_name", "user_name", "user_id", "mobile", "content"}) {
            row.put(k, r.cond(k));
        }
        r.table("feedback").add(row);
        return Replies.ok("提交成功");
    }
}
