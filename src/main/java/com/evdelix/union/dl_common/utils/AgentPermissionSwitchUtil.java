/*
 * Answers on/off switches from a JSON asset bundled with the app, one public method per key, each
 * logging its result. Every call reads and parses the asset again.
 */
package com.evdelix.union.dl_common.utils;

import android.content.Context;

import com.evdelix.union.dl_common.common.AssetsUtil;

import org.json.JSONObject;

public class AgentPermissionSwitchUtil {

    private static final String SDK_PERMISSION_SWITCH_FILE = "sdk_permission_switch.json";

    public static boolean imeiPermissionSwitch(Context context) {
        boolean value = keySwitch(context, "imei");
        LogUtil.d("imei:" + value);
        return value;
    }

    public static boolean sdcardPermissionSwitch(Context context) {
        boolean value = keySwitch(context, "write_sdcard");
        LogUtil.d("write_sdcard:" + value);
        return value;
    }

    public static boolean cacheDeviceSwitch(Context context) {
        boolean value = keySwitch(context, "cache_device");
        LogUtil.d("cacheDevice:" + value);
        return value;
    }

    public static boolean macSwitch(Context context) {
        boolean value = keySwitch(context, "mac");
        LogUtil.d("mac:" + value);
        return value;
    }


    /**
     * A key missing from the file gives false through optBoolean, but any failure to read or parse
     * the file turns every switch on.
     */
    private static boolean keySwitch(Context context, String key) {
        try {
            String sdkPermissionSwitch = AssetsUtil.readAssetsFile(context, SDK_PERMISSION_SWITCH_FILE);
            JSONObject switchObj = new JSONObject(sdkPermissionSwitch);
            return switchObj.optBoolean(key);
        } catch (Exception e) {
            LogUtil.e("sdk permission switch exception and can ");
            return true;
        }
    }

}
