// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A multipart/form-data body: its text fields (URL-decoded where they are URL-encoded, as
 * JsonUtil.requestJson sends request and time) and its file parts (part name to bytes).
 */
final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static Map<String, String> parse(String contentType, byte[] body, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return fields;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so indexes into the text are indexes into the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headStart = start + boundary.length() + 2;
            int next = text.indexOf(boundary, headStart);
            if (next < 0 || text.startsWith("--", start + boundary.length())) break;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (headEnd > 0 && headEnd < next) {
                String head = text.substring(headStart, headEnd);
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher m = NAME.matcher(head);
                if (m.find()) {
                    if (head.contains("filename=")) {
                        files.put(m.group(1), value);
                    } else {
                        fields.put(m.group(1), decode(new String(value, StandardCharsets.UTF_8)));
                    }
                }
            }
            start = next;
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
