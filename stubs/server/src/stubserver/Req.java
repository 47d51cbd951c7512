// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** One received API request: the host it was sent to and the parsed {@code request} JSON. */
public final class Req {
    public final StandInServer server;
    /** Host the request was sent to (through the proxy). */
    public final String host;
    /** The parsed {@code request} form field. */
    public final JsonObject json;
    /** The file parts of a multipart request (part name to bytes). */
    public final Map<String, byte[]> files = new java.util.HashMap<>();

    Req(StandInServer server, String host, JsonObject json) {
        this.server = server;
        this.host = host == null ? "" : host;
        this.json = json;
    }

    /** The school whose api host (school<school_id>.api.example) the request was sent to, "" for the centre. */
    public String schoolId() {
        return host.matches("school\\d+\\.api\\.example(:\\d+)?") ? host.replaceAll("^school(\\d+).*$", "$1") : "";
    }

    /** {@code cmd}, else {@code request_type}. */
    public String cmd() {
        String c = get("cmd");
        return c.isEmpty() ? get("request_type") : c;
    }

    /** A top-level string member, "" when absent. */
    public String get(String key) {
        return str(json, key);
    }

    /** The {@code cond} object (empty when absent). */
    public JsonObject cond() {
        return obj(json, "cond");
    }

    /** A {@code cond} member as a string, trimmed, "" when absent. */
    public String cond(String key) {
        return str(cond(), key).trim();
    }

    /** The {@code data} object (empty when absent). */
    public JsonObject data() {
        return obj(json, "data");
    }

    /** {@code page.limit}, 0 when absent (no paging). */
    public int pageLimit() {
        return num(str(obj(json, "page"), "limit"), 0);
    }

    /** {@code page.pageIdx} (1-based), 1 when absent or below 1. */
    public int pageIdx() {
        return Math.max(1, num(str(obj(json, "page"), "pageIdx"), 1));
    }

    /** A live table of the server. */
    public List<Map<String, Object>> table(String name) {
        return server.table(name);
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
