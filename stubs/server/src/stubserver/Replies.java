// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reply shapes of the app's protocol. */
public final class Replies {
    private Replies() {
    }

    /** {@code {"code":"0","msg":msg}} */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        return o;
    }

    /** {@code {"code":"1","msg":msg}} */
    public static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * Table reply of {@code rows} (column values read by name, as strings; missing = ""), paged
     * by the request's {@code page} {limit, pageIdx (1-based)}; no page = all rows.
     */
    public static JsonObject table(Req r, List<? extends Map<String, ?>> rows, String... cols) {
        int limit = r.pageLimit();
        if (limit <= 0) return table(rows, 0, Integer.MAX_VALUE, cols);
        return table(rows, (long) (r.pageIdx() - 1) * limit, limit, cols);
    }

    /**
     * {@code {"code":"0","msg":"ok"|"暂无数据","results":{"record_count":N,"Cols":[[i,0,0,name],…],
     * "Data":[[v,…],…]}}} of rows [offset, offset+limit); record_count = rows in this reply.
     */
    public static JsonObject table(List<? extends Map<String, ?>> rows, long offset, int limit, String... cols) {
        List<Map<String, ?>> page = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (i >= offset && page.size() < limit) page.add(rows.get(i));
        }
        JsonArray colArr = new JsonArray();
        for (int i = 0; i < cols.length; i++) {
            JsonArray c = new JsonArray();
            c.add(i);
            c.add(0);
            c.add(0);
            c.add(cols[i]);
            colArr.add(c);
        }
        JsonArray data = new JsonArray();
        for (Map<String, ?> row : page) {
            JsonArray d = new JsonArray();
            for (String c : cols) d.add(text(row.get(c)));
            data.add(d);
        }
        JsonObject results = new JsonObject();
        results.addProperty("record_count", page.size());
        results.add("Cols", colArr);
        results.add("Data", data);
        JsonObject o = ok(page.isEmpty() ? "暂无数据" : "ok");
        o.add("results", results);
        return o;
    }

    /** A cell value as text: null → "", else its string form. */
    public static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
