package com.android.oa.pa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.oa.pa.application.MyApplication;

/**
 * One preferences file ("config") for the whole app. get/put need no Context: they use
 * MyApplication.getInstance(), so they work only after the application's onCreate.
 */
public class SPUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp(MyApplication.getInstance()).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Returns the stored value read with the type of def, or def when the key is absent.
     */
    public static Object get(String key, Object def) {
        SharedPreferences sp = sp(MyApplication.getInstance());
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, (String) def);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
