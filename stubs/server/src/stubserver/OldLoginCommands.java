// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The older version's handset binding (PhoneCheck, after family_login answers 500005 for an account
 * whose row has phone_bound "0"): pending checks live in table phone_checks {user_id, chkStr, pbingStr}.
 */
final class OldLoginCommands {
    private OldLoginCommands() {
    }

    static void register(StandInServer s) {
        s.on("phone_check", OldLoginCommands::phoneCheck);
        s.on("phone_bind", OldLoginCommands::phoneBind);
    }

    /** True when the account's handset is not yet bound. */
    static boolean unbound(Map<String, Object> account) {
        return "0".equals(Replies.text(account.get("phone_bound")));
    }

    /** family_login's reply for an unbound handset: code 500005, userName, userId (number), chkStr (kept for phone_check). */
    static JsonObject askForCheck(Req r, Map<String, Object> account) {
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("user_id", Replies.text(account.get("user_id")));
        check.put("chkStr", UUID.randomUUID().toString().substring(0, 8));
        r.table("phone_checks").removeIf(c -> check.get("user_id").equals(c.get("user_id")));
        r.table("phone_checks").add(check);
        JsonObject o = new JsonObject();
        o.addProperty("code", 500005);
        o.addProperty("msg", "手机未绑定");
        o.addProperty("userName", Replies.text(account.get("username")));
        o.addProperty("userId", Long.parseLong(Replies.text(account.get("user_id"))));
        o.addProperty("chkStr", Replies.text(check.get("chkStr")));
        return o;
    }

    /** School api, cond userId + check (the chkStr family_login gave): code 0 with pbingStr, else 500001/500002. */
    static JsonObject phoneCheck(Req r) {
        String userId = r.cond("userId");
        if (Tables.find(r.table("accounts"), "user_id", userId) == null) return code(500001, "用户ID不存在");
        Map<String, Object> check = Tables.find(r.table("phone_checks"), "user_id", userId);
        if (check == null || !r.cond("check").equals(check.get("chkStr"))) return code(500002, "认证不成功");
        check.put("pbingStr", UUID.randomUUID().toString().substring(0, 8));
        JsonObject o = Replies.ok("认证成功");
        o.addProperty("pbingStr", Replies.text(check.get("pbingStr")));
        return o;
    }

    /** School api, cond userId + pbind (phone_check's pbingStr): marks the account's handset bound. */
    static JsonObject phoneBind(Req r) {
        String userId = r.cond("userId");
        Map<String, Object> check = Tables.find(r.table("phone_checks"), "user_id", userId);
        if (check == null || !r.cond("pbind").equals(check.get("pbingStr"))) return code(500002, "绑定失败");
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "user_id", userId)) a.put("phone_bound", "1");
        r.table("phone_checks").remove(check);
        return Replies.ok("绑定成功");
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
