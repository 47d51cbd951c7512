// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Small lookups over table rows (values compared as text). */
public final class Tables {
    private Tables() {
    }

    /** The first row whose column equals the value, or null. */
    public static Map<String, Object> find(List<Map<String, Object>> rows, String col, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(Replies.text(row.get(col)))) return row;
        }
        return null;
    }

    /** The rows whose column equals the value, in table order. */
    public static List<Map<String, Object>> where(List<Map<String, Object>> rows, String col, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(Replies.text(row.get(col)))) out.add(row);
        }
        return out;
    }
}
