/*
 * Static helpers that read and write int and string values in the app's default shared
 * preferences, and show a long toast.
 */
package com.abc.xxzh.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Values kept in the app's default shared preferences, and a long toast.
 */
public class Utils {

	public static int getIntValue(Context context, String key) {
		// Returns 0 when the key is missing, so a missing key cannot be told apart from a stored
		// 0.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	public static String getValue(Context context, String key) {
		// Returns "" when the key is missing.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void putIntValue(Context context, String key, int value) {
		// commit writes synchronously and blocks until the value is stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void putValue(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
