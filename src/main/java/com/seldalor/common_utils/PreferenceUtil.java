/*
 * Stores strings in one private SharedPreferences file that all callers share; a key that was
 * never written reads as an empty string.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String FILE_NAME = "sdk_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
