/*
 * Builds the JSON request objects sent to the server, signs them, and reads table-shaped replies.
 * The table builders start with cmd, derive tableName and tableTag from the table name and
 * optional hash, attach a cond, data or page object, and add the current session sid and key. The
 * setCommondSign methods HMAC-SHA1-sign the serialized JSON together with a time string for the
 * request, time and sign fields. getHashMap turns a reply into a column-name index, getString
 * turns it into a row grid, and getStringColumn combines the two to read one cell. Many methods
 * print exceptions and return a default instead of throwing.
 */
package com.android.oa.pa.utils;

import com.android.oa.pa.application.MyApplication;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {
    /**
     * Request keys shared by every builder that names a table.
     */
    private static final String TABLETAG = "tableTag";
    private static final String TABLENAME = "tableName";

    /**
     * 下标
     */
    public static HashMap<String, Integer> getHashMap(String t) {
        // Maps each column name to its position; entry i of results.Cols holds the name at index
        // 3. For example, Cols [[..,..,..,"name"],[..,..,..,"age"]] gives {name=0, age=1}, and a
        // repeated name keeps the later index. Unparsable JSON, a zero or negative count, or a
        // missing Cols array leave the map empty.
        HashMap<String, Integer> map = new HashMap<>();
        try {
            JSONObject results = JSONUtils.getJsonObject(new JSONObject(t), "results");
            // getInt yields -1 when the count is absent, so only a positive count reads the
            // columns.
            int recordCount = JSONUtils.getInt(results, "record_count");//总数
            if (recordCount > 0) {
                JSONArray cols = JSONUtils.getJsonArray(results, "Cols");
                for (int i = 0; i < cols.length(); i++) {
                    JSONArray jsonArray = cols.getJSONArray(i);
                    String str = jsonArray.optString(3);
                    map.put(str, i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 取所有数据
     */
    public static String[][] getString(int columnsCount, String t) {

        // Starts as an empty grid so failure paths return zero rows instead of null.
        String[][] string = new String[0][];

        try {
            JSONObject results = JSONUtils.getJsonObject(new JSONObject(t), "results");
            int recordCount = JSONUtils.getInt(results, "record_count");//总数
            // Any non-zero count enters here, including the -1 that getInt gives for a missing
            // count. rowCount is then negative, the allocation throws, and the catch returns the
            // empty grid.
            if (recordCount != 0) {
                JSONArray data = JSONUtils.getJsonArray(results, "Data");
                // Rows are capped by both the reported count and the entries actually in Data: a
                // count of 50 with 20 rows in Data yields 20 rows.
                int rowCount = Math.min(recordCount, data.length());
                string = new String[rowCount][columnsCount];
                for (int i = 0; i < rowCount; i++) {
                    JSONArray jsonArray = data.getJSONArray(i);
                    for (int j = 0; j < columnsCount; j++) {
                        // optString gives "" for an index past the end of a row, so every row
                        // holds exactly columnsCount cells even when the reply row is shorter.
                        String str = jsonArray.optString(j);
                        string[i][j] = str;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 取到要的值
     *
     * @param strings 所有的
     * @param num     第几行
     * @param colName 列名字
     * @return 根据下标取值
     */
    public static String getStringColumn(HashMap<String, Integer> map, String[][] strings, int num, String colName) {
        // Takes the index map from getHashMap and the grid from getString and reads row num. An
        // unknown column name yields -1 and so "". A row outside the grid throws inside getStrings
        // and is caught, which also leaves "".
        String stringCell = "";
        int column = getColumnIndex(map, colName);
        try {
            stringCell = getStrings(strings, num, column);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringCell;
    }

    /**
     * 取值
     *
     * @param strings 要取值的数组
     * @param num     第几行
     * @param column  根据名取值
     * @return 根据下标取String
     */
    private static String getStrings(String[][] strings, int num, int column) {
        // -1 is getColumnIndex's not-found value.
        if (column == -1) {
            // 找不到column就返回空
            return "";
        }
        return strings[num][column];
    }

    /**
     * 列名对应的下标
     *
     * @return 找不到返回-1
     */
    public static int getColumnIndex(HashMap<String, Integer> map, String str3) {
        int num = -1;
        try {
            Integer integer = map.get(str3);
            // map.get returns null for an unknown name; unboxing that null throws, and the catch
            // absorbs it so -1 is returned.
            num = integer;
        } catch (Exception e) {
            // 列名不存在时保持-1
        }
        return num;
    }

    public static String getTime() {
        // Same pattern the signers use, so this value can be passed as the time argument of
        // setCommondSigns(json, time).
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    /**
     * Returns the whole signed form body, with request, time and sign joined as query text, or ""
     * if any step throws. The time is read once here, so the same value goes into the signature
     * and the body.
     */
    public static String setCommondSign(JSONObject json) {
        String call = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            String signTime = df.format(new Date());
            String jsonString = toJson(json);
            // What gets signed is the unencoded text request=<json>&time=<time>, not the encoded
            // body assembled further down.
            StringBuilder request = new StringBuilder("request=");
            request.append(jsonString);
            request.append("&time=");
            request.append(signTime);

            // Encodes the whole string, including '=' and '&', then turns the '+' that URLEncoder
            // writes for spaces into %20. The space inside the time value is one such case, so the
            // signed text carries %20 there.
            String requestEn = URLEncoder.encode(request.toString());
            requestEn = requestEn.replace("+", "%20");

            // HMAC-SHA1 over the encoded text with a fixed key, then Base64. The result is
            // URL-encoded again because Base64 output can contain '+', '/' and '='.
            byte[] hmacSHA1 = HMACSHA1.getHmacSHA1(requestEn, "REQUEST_SIGN_KEY_PLACEHOLDER");

            String signString = new BASE64Encoder().encode(hmacSHA1);
            String sign = URLEncoder.encode(signString);

            // Here each value is encoded on its own, unlike the signed string. The sign needs no
            // further encoding because it was already encoded above.
            StringBuilder sb = new StringBuilder("request=");
            sb.append(URLEncoder.encode(jsonString));
            sb.append("&time=");
            sb.append(URLEncoder.encode(signTime));
            sb.append("&sign=");
            sb.append(sign);
            call = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 生成签名
     */
    public static String setCommondSigns(JSONObject json) {
        // Computes the same signature as setCommondSign but returns only the encoded sign. The
        // time it signs is read from the clock here and is not part of the result.
        String sign = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
            String jsonString = toJson(json);
            String signTime = df.format(new Date());
            StringBuilder request = new StringBuilder("request=");
            request.append(jsonString);
            request.append("&time=");
            request.append(signTime);

            String requestEn = URLEncoder.encode(request.toString());
            requestEn = requestEn.replace("+", "%20");

            byte[] hmacSHA1 = HMACSHA1.getHmacSHA1(requestEn, "REQUEST_SIGN_KEY_PLACEHOLDER");

            String signString = new BASE64Encoder().encode(hmacSHA1);
            sign = URLEncoder.encode(signString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Joins the app and web URL strings with '&' and signs them with a separate fixed key, using
     * the same encode, HMAC-SHA1, Base64 and encode steps. Returns "&sign=<value>", ready to
     * append to a query string. There is no catch, so exceptions reach the caller.
     */
    public static String setWebAppUrlCommondSign(String appUrlJson, String webUrlJson) {
        StringBuilder request = new StringBuilder(appUrlJson);
        request.append("&");
        request.append(webUrlJson);
        String requestEn = URLEncoder.encode(request.toString());
        requestEn = requestEn.replace("+", "%20");

        byte[] hmacSHA1 = HMACSHA1.getHmacSHA1(requestEn, "WEB_APP_SIGN_KEY_PLACEHOLDER");

        String signString = new BASE64Encoder().encode(hmacSHA1);
        String sign = URLEncoder.encode(signString);

        StringBuilder sb = new StringBuilder("&sign=");
        sb.append(sign);
        return sb.toString();
    }

    /**
     * 生成签名
     */
    public static String setCommondSigns(JSONObject json, String time) {
        // Signs with a time supplied by the caller, so that one value can also be sent as the time
        // field. For example, a getTime result can be passed both here and to
        // InterfaceUtils.getString.
        String sign = "";
        try {
            String jsonString = toJson(json);
            StringBuilder request = new StringBuilder("request=");
            request.append(jsonString);
            request.append("&time=");
            request.append(time);

            String requestEn = URLEncoder.encode(request.toString());
            requestEn = requestEn.replace("+", "%20");

            byte[] hmacSHA1 = HMACSHA1.getHmacSHA1(requestEn, "REQUEST_SIGN_KEY_PLACEHOLDER");

            String signString = new BASE64Encoder().encode(hmacSHA1);
            sign = URLEncoder.encode(signString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Gives the same result as setCommondSigns(json, time), with the arguments in the other order.
     */
    public static String setCommondSigns(String time, JSONObject json) {
        String sign = "";
        try {
            String jsonString = toJson(json);
            StringBuilder request = new StringBuilder("request=");
            request.append(jsonString);
            request.append("&time=");
            request.append(time);

            String requestEn = URLEncoder.encode(request.toString());
            requestEn = requestEn.replace("+", "%20");

            byte[] hmacSHA1 = HMACSHA1.getHmacSHA1(requestEn, "REQUEST_SIGN_KEY_PLACEHOLDER");

            String signString = new BASE64Encoder().encode(hmacSHA1);
            sign = URLEncoder.encode(signString);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * A null json throws inside the try and yields "", so the signers then sign
     * request=&time=<time>.
     */
    private static String toJson(JSONObject json) {
        String jsonString = "";
        try {
            jsonString = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 条件对象
     */
    public static JSONObject cond(JSONObject head, JSONObject cond) {

        // Stores cond under "cond" in head itself and returns that same head, so calls can be
        // chained. data and page below work the same way.
        try {
            head.put("cond", cond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * 数据对象
     */
    public static JSONObject data(JSONObject head, JSONObject cond) {
        try {
            head.put("data", cond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * String 转json
     */
    public static JSONObject stringToJson(String... keys) {
        // Reads the arguments as alternating key and value: ("a","1","b","2") gives
        // {"a":"1","b":"2"}. An odd count reads one past the end and throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // This increment plus the loop's own step advance i by two per pair.
            i++;
            String value = keys[i];
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 分页对象
     */
    public static JSONObject page(JSONObject head, JSONObject page) {
        try {
            head.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * 添加/修改
     *
     * @param cmd       命令
     * @param tableName 表名
     * @param tableHash 表Hash
     * @param data      数据
     */
    public static JSONObject dataHead(String cmd, String tableName, String tableHash, JSONObject data) {
        // tableName is the plain name when tableHash is null and <hash>_<name> otherwise. For
        // example, ("c","user","h1",d) gives tableName "h1_user" and tableTag "fzsz_user". No
        // "dy_" prefix is added here, unlike the query builders.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);   //命令
            if (tableHash == null) {
                json.put(TABLENAME, tableName);
            } else {
                json.put(TABLENAME, tableHash + "_" + tableName);

            }
            json.put(TABLETAG, "fzsz_" + tableName);
            data(json, data);
            setSidKey(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询条数/查询列表
     *
     * @param cmd       命令
     * @param tableName 表名
     * @param tableHash 表Hash
     * @param cond      条件
     * @return json
     */
    public static JSONObject data_pageHead(String cmd, String tableName, String tableHash, JSONObject cond) {
        // A null hash prefixes "dy_": ("c","user",null,cond) gives tableName "dy_user". Empty data
        // and page objects are added afterwards, so the request always carries both keys.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            if (tableHash == null) {
                json.put(TABLENAME, "dy_" + tableName);
            } else {
                json.put(TABLENAME, tableHash + "_" + tableName);
            }
            json.put(TABLETAG, "fzsz_" + tableName);
            cond(json, cond);
            setSidKey(json);
            json.put("data", new JSONObject());
            json.put("page", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 带分页的查询
     *
     * @param cmd       命令
     * @param tableName 表名
     * @param tableHash 表Hash，为空串时直接用表名
     * @param cond      条件 {}
     * @return json
     */
    public static JSONObject data_pageHead(String cmd, String tableName, String tableHash, JSONObject cond, JSONObject
            page) {
        // tableHash has three cases: null gives dy_<name>, "" gives the bare name, and anything
        // else gives <hash>_<name>. The page object is stored as given, and no data key is added.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            if (tableHash == null) {
                json.put(TABLENAME, "dy_" + tableName);
            } else if (tableHash.equals("")) {

                json.put(TABLENAME, tableName);

            } else {
                json.put(TABLENAME, tableHash + "_" + tableName);
            }
            json.put(TABLETAG, "fzsz_" + tableName);
            cond(json, cond);
            setSidKey(json);
            json.put("page", page);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询
     *
     * @param tableName 表名
     * @param cond      cond
     * @return json
     */
    public static JSONObject dataHeadCond(String cmd, String tableName, String tableHash, JSONObject cond) {
        // Names the table the same way as the four-argument data_pageHead, but attaches only cond
        // and the session values, with no data or page keys.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            if (tableHash == null) {
                json.put(TABLENAME, "dy_" + tableName);
            } else {
                json.put(TABLENAME, tableHash + "_" + tableName);
            }
            json.put(TABLETAG, "fzsz_" + tableName);
            cond(json, cond);
            setSidKey(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询
     *
     * @param tableName 表名
     * @param page      page
     * @return json
     */
    public static JSONObject dataHeadPage(String cmd, String tableName, String tableHash, JSONObject page) {
        // A null hash keeps the bare name here. tableTag is the fixed string below rather than
        // being derived from tableName.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            if (tableHash == null) {
                json.put(TABLENAME, tableName);
            } else {
                json.put(TABLENAME, tableHash + "_" + tableName);
            }
            json.put(TABLETAG, "fzsz_jiaxiao_login");
            page(json, page);
            setSidKey(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询常量
     */
    public static JSONObject head(String cmd) {
        // Carries only cmd and the current session sid and key, with no table fields.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            setSidKey(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询常量
     */
    public static JSONObject headMsg(String cmd, String sid, String sKey) {
        // Like head(cmd), but sid and key come from the caller instead of MyApplication.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            setSidKeyMsg(json, sid, sKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 登录公用header
     */
    public static JSONObject loginHead(String sKey, String tableName) {
        // Builds a one-entry object whose key is the first argument and whose value is the second.
        // No cmd or session values are added.
        JSONObject json = new JSONObject();
        try {
            json.put(sKey, tableName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询表的结构
     *
     * @param cmd       命令
     * @param tableName 表名
     * @return json
     */
    public static JSONObject head(String cmd, String tableName) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            // Always prefixes "dy_"; this overload has no hash option.
            json.put(TABLENAME, "dy_" + tableName);
            json.put(TABLETAG, "fzsz_" + tableName);
            setSidKey(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 查询表的结构
     *
     * @param cmd       命令
     * @param tableName 表名
     * @param tableHash 表Hash
     * @return json
     */
    public static JSONObject head(String cmd, String tableName, String tableHash) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            // A null hash keeps the bare table name, as in dataHead.
            if (tableHash == null) {
                json.put(TABLENAME, tableName);
            } else {
                String call = tableHash + "_" + tableName;
                json.put(TABLENAME, call);
            }

            json.put(TABLETAG, "fzsz_" + tableName);
            setSidKey(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject setData(JSONObject head, List<String> list) {
        // Numbers the list values R1, R2 and onward in list order, so ["x","y"] becomes
        // {"R1":"x","R2":"y"}. The result replaces any existing "data" entry in head.
        JSONObject data = new JSONObject();

        for (int i = 0; i < list.size(); i++) {
            try {
                data.put("R" + (i + 1), list.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            head.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    /**
     * 插入sid 和key
     */
    private static void setSidKey(JSONObject json) throws Exception {
        // Reads MyApplication's session id and key each time a request is built, so every builder
        // picks up the values current at that moment.
        json.put("sid", MyApplication.getSessionId());
        json.put("key", MyApplication.getSessionKey());
    }

    /**
     * 插入sid 和key
     */
    private static void setSidKeyMsg(JSONObject json, String sid, String sKey) throws Exception {
        json.put("sid", sid);
        json.put("key", sKey);
    }

    //学生头像
    public static String getStudentHeardImage(String studentId) {
        // Signs with Unix seconds: sign = MD5(seconds followed by MD5(school id + account id + a
        // fixed salt)). The same seconds value is sent as timestamp. The student id is not part of
        // the signature.
        Date date = new Date();
        long l = date.getTime() / 1000;
        String sign = Md5Utils.encrypt(l + Md5Utils.encrypt(MyApplication.getSchool().getSchool_id() + MyApplication.getAccount_id() + "USER_PIC_SALT_PLACEHOLDER"));
        return "http://203.0.113.10:20001/api/userpic?school_id=" + MyApplication.getSchool().getSchool_id() + "&account_id=" + MyApplication.getAccount_id() + "&student_id=" + studentId + "&timestamp=" + l + "&sign=" + sign;

    }

    //老师头像
    public static String getTeacherHeardImage(String teacherId) {
        Date date = new Date();
        long l = date.getTime() / 1000;
        // Same signature as the student URL; only the id parameter differs, teacher_id instead of
        // student_id.
        String sign = Md5Utils.encrypt(l + Md5Utils.encrypt(MyApplication.getSchool().getSchool_id() + MyApplication.getAccount_id() + "USER_PIC_SALT_PLACEHOLDER"));
        return "http://203.0.113.10:20001/api/userpic?school_id=" + MyApplication.getSchool().getSchool_id() + "&account_id=" + MyApplication.getAccount_id() + "&teacher_id=" + teacherId + "&timestamp=" + l + "&sign=" + sign;

    }
}
