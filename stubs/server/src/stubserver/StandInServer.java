// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP server on 127.0.0.1 (free port) answering the app's protocol from tables loaded from
 * the seed file ({@code stubs/server/seed.json}).
 * <p>
 * {@link #start()} also sets {@code http.proxyHost=127.0.0.1} and {@code http.proxyPort}, so
 * the app's hard-coded hosts reach this server through the JVM proxy; the server routes on the
 * request path; the host tells which school's api a request went to
 * ({@code school<school_id>.api.example}, the apiUrl that get_api_url gives):
 * <ul>
 * <li>{@code /api_abc/api-center.php}, {@code api-s1.php}, {@code api-msg.php}: POST form fields
 * {@code request} (JSON), {@code time}, {@code sign} (not checked); dispatch on {@code cmd}, else
 * {@code request_type}.</li>
 * <li>{@code /api/userpic}: the photo of the query's teacher_id (table {@code staff} of its school_id)
 * or student_id (table {@code students}), a solid PNG of that person's own colour; 404 for one the
 * tables lack.</li>
 * <li>a school's other site (host {@code school<school_id>.<site>.example}, see {@link #onSite}): its
 * handler's file, else 404.</li>
 * <li>any other path: table {@code files} (row {@code path}, and {@code bytes} (byte[]),
 * {@code base64} or {@code text}, optional {@code type}); else a generated solid PNG for a path
 * ending in .png; else 404.</li>
 * </ul>
 * Server threads are daemons. Tables are live: tests change them between requests.
 */
public final class StandInServer {
    private static final String[] API_PATHS = {
            "/api_abc/api-center.php", "/api_abc/api-s1.php", "/api_abc/api-msg.php"};
    private static final Pattern SITE_HOST = Pattern.compile("school(\\d+)\\.(\\w+)\\.example(:\\d+)?");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StandInServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Command> tableCommands = new HashMap<>();
    private final Map<String, Command> pathCommands = new HashMap<>();
    private final Map<String, Site> sites = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final List<JsonObject> log = new ArrayList<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();

    /** Starts the server once per class loader (later calls return it) and points the JVM proxy at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            running = new StandInServer();
        }
        running.publishProxy();
        return running;
    }

    private StandInServer() {
        // Commands: one line each (or one register call per group of commands).
        on("getData", r -> tableCommands.getOrDefault(r.get("tableName"),
                t -> Replies.error("unknown tableName " + t.get("tableName"))).answer(r));
        CenterCommands.register(this);
        RecordCommands.register(this);
        MessageCommands.register(this);
        LifeCommands.register(this);
        NoticeCommands.register(this);
        NotifyCommands.register(this);
        OldHomeCommands.register(this);
        OldLoginCommands.register(this);
        LoginCommands.register(this);
        StudyCommands.register(this);
        CampusCommands.register(this);

        loadSeed();
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http = bindOnDaemonThread();
    }

    /** Adds or replaces the handler of command getData for one tableName. */
    public synchronized void onTable(String tableName, Command handler) {
        tableCommands.put(tableName, handler);
    }

    /**
     * Adds or replaces the handler of a path outside the API paths (a school's other servers): the
     * request's form fields are its {@code request} JSON.
     */
    public synchronized void onPath(String path, Command handler) {
        pathCommands.put(path, handler);
    }

    /** A school's other site: the file (a row as in table {@code files}) of a GET, null for 404. */
    @FunctionalInterface
    public interface Site {
        Map<String, Object> serve(StandInServer s, String schoolId, String path, Map<String, String> query);
    }

    /** Adds or replaces the handler of the site on the hosts {@code school<school_id>.<name>.example}. */
    public synchronized void onSite(String name, Site handler) {
        sites.put(name, handler);
    }

    /** Adds or replaces the handler of a command. */
    public synchronized void on(String cmd, Command handler) {
        commands.put(cmd, handler);
    }

    /** Reloads the seed (dropping all table changes) and clears the request log. */
    public synchronized void reset() {
        loadSeed();
        log.clear();
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Every request received, in order: {@code {"path":…, "method":…, "request":{…} (API calls),
     * "time":…, "sign":…}} (file/image requests: host, path, method, query, status).
     */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(log);
    }

    /** The {@code request} JSON of every API call with this cmd (or request_type), in order. */
    public synchronized List<JsonObject> requests(String cmd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : log) {
            JsonElement q = e.get("request");
            if (q != null && q.isJsonObject() && cmd.equals(new Req(this, "", q.getAsJsonObject()).cmd())) {
                out.add(q.getAsJsonObject());
            }
        }
        return out;
    }

    /** The last {@code request} JSON with this cmd, or null. */
    public synchronized JsonObject lastRequest(String cmd) {
        List<JsonObject> l = requests(cmd);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    // ---------------------------------------------------------------- setup

    private void publishProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    /** Binds and starts on a daemon thread, so the server's dispatcher thread is a daemon too. */
    private HttpServer bindOnDaemonThread() {
        HttpServer[] out = new HttpServer[1];
        Exception[] err = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                s.createContext("/", this::handle);
                s.setExecutor(pool);
                s.start();
                out[0] = s;
            } catch (Exception e) {
                err[0] = e;
            }
        }, "stand-in-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (out[0] == null) throw new IllegalStateException("stand-in server did not start", err[0]);
        return out[0];
    }

    private synchronized void loadSeed() {
        String path = "stubs/server/seed.json";
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read stand-in seed " + Paths.get(path).toAbsolutePath(), e);
        }
        tables.clear();
        for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            JsonElement v = t.getValue();
            JsonArray arr = v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
            if (v.isJsonObject()) arr.add(v);
            for (JsonElement row : arr) {
                if (row.isJsonObject()) rows.add(toMap(row.getAsJsonObject()));
            }
            tables.put(t.getKey(), rows);
        }
    }

    /** A seed row: primitives become strings, nested values become Maps/Lists. */
    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), toValue(e.getValue()));
        return m;
    }

    private static Object toValue(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonObject()) return toMap(e.getAsJsonObject());
        List<Object> l = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) l.add(toValue(x));
        return l;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean api = false;
            for (String p : API_PATHS) api |= p.equals(path);
            Command pathCommand;
            synchronized (this) {
                pathCommand = pathCommands.get(path);
            }
            if (api || pathCommand != null) {
                Map<String, String> form = decodeForm(query);
                Map<String, byte[]> files = new HashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) form.putAll(Multipart.parse(type, body, files));
                else form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
                if (pathCommand != null) form.put("request", GSON.toJson(form));
                JsonObject reply = answer(ex.getRequestHeaders().getFirst("Host"), path, ex.getRequestMethod(), form, files);
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path, query);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String host, String path, String method, Map<String, String> form, Map<String, byte[]> files) {
        JsonObject entry = new JsonObject();
        entry.addProperty("host", host);
        entry.addProperty("path", path);
        entry.addProperty("method", method);
        String text = form.getOrDefault("request", "");
        JsonObject request = null;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) request = e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: logged as text below
        }
        if (request != null) entry.add("request", request);
        else entry.addProperty("request", text);
        entry.addProperty("time", form.getOrDefault("time", ""));
        entry.addProperty("sign", form.getOrDefault("sign", ""));
        synchronized (this) {
            log.add(entry);
            if (request == null) return Replies.error("bad request: no request JSON");
            Req r = new Req(this, host, request);
            r.files.putAll(files);
            Command c = pathCommands.containsKey(path) ? pathCommands.get(path) : commands.get(r.cmd());
            if (c == null) return Replies.error("unknown command " + r.cmd());
            try {
                return c.answer(r);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Replies.error("stand-in failed on " + r.cmd() + ": " + e);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path, String query) throws IOException {
        JsonObject entry = new JsonObject();
        String host = ex.getRequestHeaders().getFirst("Host");
        entry.addProperty("host", host);
        entry.addProperty("path", path);
        entry.addProperty("method", ex.getRequestMethod());
        entry.addProperty("query", query == null ? "" : query);
        byte[] bytes = null;
        String type = null;
        synchronized (this) {
            log.add(entry);
            Map<String, Object> row = null;
            Matcher site = SITE_HOST.matcher(host == null ? "" : host);
            boolean onSite = site.matches() && sites.containsKey(site.group(2));
            if (onSite) row = sites.get(site.group(2)).serve(this, site.group(1), path, decodeForm(query));
            else for (Map<String, Object> f : table("files")) if (path.equals(f.get("path"))) row = f;
            if (row != null) {
                Object b = row.get("bytes");
                if (b instanceof byte[]) bytes = (byte[]) b;
                else if (row.get("base64") != null) bytes = Base64.getDecoder().decode(Replies.text(row.get("base64")));
                else bytes = Replies.text(row.get("text")).getBytes(StandardCharsets.UTF_8);
                type = row.get("type") == null ? null : Replies.text(row.get("type"));
            } else if ("/api/userpic".equals(path)) {
                bytes = userPic(decodeForm(query));
                type = "image/png";
            } else if (!onSite && path.toLowerCase().endsWith(".png")) {
                bytes = pngCache.computeIfAbsent(path, StandInServer::solidPng);
                type = "image/png";
            }
            entry.addProperty("status", bytes == null ? 404 : 200);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            if (type == null) type = path.toLowerCase().endsWith(".png") ? "image/png" : "application/octet-stream";
            send(ex, 200, type, bytes);
        }
    }

    /** The photo of the query's teacher_id (at its school_id) or student_id, null when the tables lack that person. */
    private byte[] userPic(Map<String, String> q) {
        boolean teacher = q.containsKey("teacher_id");
        String id = q.getOrDefault(teacher ? "teacher_id" : "student_id", "");
        Map<String, Object> person = teacher
                ? Tables.find(Tables.where(table("staff"), "school_id", q.getOrDefault("school_id", "")), "teacher_id", id)
                : Tables.find(table("students"), "student_id", id);
        return person == null ? null : pngCache.computeIfAbsent((teacher ? "teacher " : "student ") + id, StandInServer::solidPng);
    }

    /** A 48x48 PNG of one colour derived from the path. */
    static byte[] solidPng(String path) {
        int rgb = path.hashCode() & 0xffffff;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, new Color(rgb).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes a form-urlencoded text; a value that is not valid URL encoding is kept as sent. */
    static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
