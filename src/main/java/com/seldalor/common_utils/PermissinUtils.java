/*
 * Asks the context whether the app holds a runtime permission, returning the raw grant code rather
 * than a boolean.
 */
package com.seldalor.common_utils;

import android.content.Context;

public class PermissinUtils {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
