// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** LoginAct's commands: a school's api address, its third-party sign-ins, password and third-party login, password change. */
final class LoginCommands {
    /** PWDUtils.saltPlease's salt (a placeholder in the app too). */
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER";
    private static final String[] USER_FIELDS = {"id_card", "user_id", "school_no", "grade_no", "account_id",
            "student_id", "user_code", "user_type_id", "mobile_number", "user_relation", "guardian_name",
            "student_name", "school_name", "school_id", "class_id", "class_name", "grade_id"};

    private LoginCommands() {
    }

    static void register(StandInServer s) {
        s.on("get_api_url", LoginCommands::apiUrl);
        s.on("get_third_login_url_v2", LoginCommands::thirdLoginUrls);
        s.on("family_login", LoginCommands::familyLogin);
        s.on("third_login", LoginCommands::thirdLogin);
        s.on("account_password_update", LoginCommands::passwordUpdate);
    }

    /**
     * Centre, cond school_id → the school's addresses; its api host is school&lt;school_id&gt;.api.example, its OA
     * (pending documents) and voting site hosts school&lt;school_id&gt;.oa.example and .famschinter.example (NoticeCommands).
     */
    static JsonObject apiUrl(Req r) {
        String id = r.cond("school_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> school : Tables.where(r.table("schools"), "school_id", id)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("school_url_id", id);
            row.put("school_id", id);
            row.put("remark", school.get("school_name"));
            row.put("baseUrl", "http://school" + id + ".example");
            row.put("apiUrl", "http://school" + id + ".api.example/api_abc/api-s1.php");
            row.put("picsUrl", LifeCommands.picsUrl(id));
            row.put("picsQryUrl", "http://school" + id + ".example" + LifeCommands.PICS_QUERY_PATH);
            row.put("daiBanGongWenUrl", "http://school" + id + ".oa.example/daiban.php");
            row.put("famschinterUrl", "http://school" + id + ".famschinter.example");
            row.put("picKaoDscUrl", "http://school" + id + ".example/kaoqin/");
            row.put("stuPicsUrl", "http://school" + id + ".example/pics/stupics/"); // teachers' photos: its parent + teacherpics/
            rows.add(row);
        }
        return Replies.table(r, rows, "school_url_id", "school_id", "remark", "baseUrl", "picHead", "picsUrl",
                "picsQryUrl", "loginUrl", "daiBanGongWenUrl", "gonggaotongzhiUrl", "apiUrl", "stuPicsUrl",
                "chartPicsUrl", "webEvaluateUrl", "paiKiUrl", "kaoPingQueryUrl", "attendQueryUrl", "qingJiaPiJiaUrl",
                "schoolCalenda", "smsUrl", "updateServerUrl", "favourUrl", "picKaoDscUrl", "famschinterUrl", "oaUrl",
                "scoreUrl", "attachmentUrl");
    }

    /** School api: {@code data} = the school's rows of table third_platforms as {icon, name, platform, url}. */
    static JsonObject thirdLoginUrls(Req r) {
        JsonArray data = new JsonArray();
        for (Map<String, Object> p : Tables.where(r.table("third_platforms"), "school_id", r.schoolId())) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"icon", "name", "platform", "url"}) o.addProperty(k, Replies.text(p.get(k)));
            data.add(o);
        }
        JsonObject o = Replies.ok("ok");
        o.add("data", data);
        return o;
    }

    /**
     * School api, cond USERNAME (login phone or school_no) + PASSWORD against this school's accounts:
     * LoginAct sends it salted, the older Login as typed. An account whose handset is not yet bound
     * gets code 500005 (OldLoginCommands).
     */
    static JsonObject familyLogin(Req r) {
        String name = r.cond("USERNAME");
        String password = r.cond("PASSWORD");
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "school_id", r.schoolId())) {
            boolean named = !name.isEmpty() && (name.equals(Replies.text(a.get("username")))
                    || name.equals(Replies.text(a.get("school_no"))));
            if (named && (salted(a).equals(password) || salted(a).equals(md5(password + SALT)))) {
                return OldLoginCommands.unbound(a) ? OldLoginCommands.askForCheck(r, a) : session(r, a);
            }
        }
        return Replies.error("用户名或密码错误");
    }

    /** School api, cond platform + personId/code/accessToken → the account bound in table third_bindings. */
    static JsonObject thirdLogin(Req r) {
        String code = r.cond("personId");
        if (code.isEmpty()) code = r.cond("code");
        if (code.isEmpty()) code = r.cond("accessToken");
        for (Map<String, Object> b : Tables.where(r.table("third_bindings"), "platform", r.cond("platform"))) {
            if (code.isEmpty() || !code.equals(Replies.text(b.get("code")))) continue;
            Map<String, Object> a = account(r, Replies.text(b.get("account_id")));
            if (a != null) return session(r, a);
        }
        return Replies.error("该账号未绑定");
    }

    /** School api, cond account_id, password (salted old), set_password (salted new): stores the new one. */
    static JsonObject passwordUpdate(Req r) {
        Map<String, Object> a = account(r, r.cond("account_id"));
        if (a == null) return Replies.error("账号不存在");
        if (!salted(a).equals(r.cond("password"))) return Replies.error("原密码错误");
        a.remove("password");
        a.put("password_salted", r.cond("set_password"));
        return Replies.ok("修改成功");
    }

    /** The account of this school with this account_id, or null. */
    private static Map<String, Object> account(Req r, String accountId) {
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "account_id", accountId)) {
            if (r.schoolId().equals(Replies.text(a.get("school_id")))) return a;
        }
        return null;
    }

    /** The account's password as the app sends it: a changed one is stored salted, a seeded one plain. */
    static String salted(Map<String, Object> a) {
        Object changed = a.get("password_salted");
        return changed != null ? changed.toString() : md5(Replies.text(a.get("password")) + SALT);
    }

    /** Issues a session (table sessions) and answers the login reply LoginAct reads. */
    private static JsonObject session(Req r, Map<String, Object> a) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("sid", UUID.randomUUID().toString().replace("-", ""));
        s.put("key", UUID.randomUUID().toString().replace("-", ""));
        s.put("account_id", a.get("account_id"));
        s.put("school_id", a.get("school_id"));
        r.table("sessions").add(s);
        Map<String, Object> term = Tables.find(r.table("school_terms"), "school_id", Replies.text(a.get("school_id")));
        JsonObject o = Replies.ok("登录成功");
        o.addProperty("key", Replies.text(s.get("key")));
        o.addProperty("sid", Replies.text(s.get("sid")));
        o.addProperty("isDengji", "1");
        o.addProperty("current_team", term == null ? "" : Replies.text(term.get("current_team")));
        o.addProperty("current_year", term == null ? "" : Replies.text(term.get("current_year")));
        JsonObject user = new JsonObject();
        for (String k : USER_FIELDS) user.addProperty(k, Replies.text(a.get(k)));
        user.addProperty("account_passwd", salted(a));
        JsonArray results = new JsonArray();
        results.add(user);
        o.add("results", results);
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
