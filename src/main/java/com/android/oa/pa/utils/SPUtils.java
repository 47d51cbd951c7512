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

    public static void put(String key, String value) {
        sp(MyApplication.getInstance()).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored value, or def when the key is absent.
     */
    public static Object get(String key, String def) {
        return sp(MyApplication.getInstance()).getString(key, def);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
