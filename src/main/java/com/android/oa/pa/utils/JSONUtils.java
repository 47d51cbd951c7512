/*
 * Wraps org.json getters so that a missing key or a wrong type is printed and replaced by a
 * default instead of thrown: "", -1, an empty object or an empty array. DataUtils relies on these
 * defaults to chain lookups such as results then Data without null checks.
 */
package com.android.oa.pa.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    public static String getString(JSONObject json, String key) {
        String string = "";
        try {
            string = json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public static int getInt(JSONObject json, String key) {
        // -1 is also the value DataUtils treats as a missing record count, so a real -1 in the
        // JSON looks the same.
        int object = -1;
        try {
            object = json.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    public static JSONObject getJsonObject(JSONObject json, String key) {

        // The default is a new empty object, so later lookups on it also fail softly.
        JSONObject object = new JSONObject();
        try {
            object = json.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {

        JSONArray object = new JSONArray();
        try {
            object = json.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
