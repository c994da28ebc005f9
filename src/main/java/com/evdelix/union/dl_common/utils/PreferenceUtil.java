package com.evdelix.union.dl_common.utils;

import android.content.Context;

/**
 * The union layer's name for the shared preferences of com.seldalor.common_utils.
 */
public class PreferenceUtil {

    public static void putString(Context context, String key, String value) {
        com.seldalor.common_utils.PreferenceUtil.putString(context, key, value);
    }

    public static String getString(Context context, String key) {
        return com.seldalor.common_utils.PreferenceUtil.getString(context, key);
    }
}
