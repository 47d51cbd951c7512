// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** Commands of the older version's settings (com.android.activity.setting). */
final class OldHomeCommands {
    /** PWDUtils.saltPlease's salt: the new version stores a changed password salted (LoginCommands). */
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER";

    private OldHomeCommands() {
    }

    static void register(StandInServer s) {
        s.on("user_change_pwd", OldHomeCommands::changePwd);
    }

    /**
     * UpdatePwd, school api, cond user_id, old_pwd, new_pwd (plain): checks the old password of the
     * school's account with that user_id and stores the new one in its column password, which the
     * logins check; msg "执行成功" is what UpdatePwd takes for success.
     */
    static JsonObject changePwd(Req r) {
        for (Map<String, Object> a : Tables.where(r.table("accounts"), "user_id", r.cond("user_id"))) {
            if (!r.schoolId().equals(Replies.text(a.get("school_id")))) continue;
            String old = r.cond("old_pwd");
            Object salted = a.get("password_salted");
            boolean right = salted != null ? salted.equals(md5(old + SALT)) : old.equals(Replies.text(a.get("password")));
            if (!right) return Replies.error("原密码错误");
            a.remove("password_salted");
            a.put("password", r.cond("new_pwd"));
            return Replies.ok("执行成功");
        }
        return Replies.error("用户不存在");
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
