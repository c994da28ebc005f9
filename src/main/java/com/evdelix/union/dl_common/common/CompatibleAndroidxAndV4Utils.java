/*
 * Forwards permission checks to the common PermissinUtils.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;

import com.seldalor.common_utils.PermissinUtils;

public class CompatibleAndroidxAndV4Utils {

    /**
     * Returns whatever int the common check returns.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return PermissinUtils.checkSelfPermission(context, permission);
    }
}
