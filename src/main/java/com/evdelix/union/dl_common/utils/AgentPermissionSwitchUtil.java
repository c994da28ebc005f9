package com.evdelix.union.dl_common.utils;

import android.content.Context;

import com.evdelix.union.dl_common.common.AssetsUtil;

import org.json.JSONObject;

public class AgentPermissionSwitchUtil {

    private static final String SDK_PERMISSION_SWITCH_FILE = "sdk_permission_switch.json";

    public static boolean imeiPermissionSwitch(Context context) {
        boolean gs = keySwitch(context, "imei");
        LogUtil.d("imei:" + gs);
        return gs;
    }

    public static boolean sdcardPermissionSwitch(Context context) {
        boolean gs = keySwitch(context, "write_sdcard");
        LogUtil.d("write_sdcard:" + gs);
        return gs;
    }

    public static boolean cacheDeviceSwitch(Context context) {
        boolean gs = keySwitch(context, "cache_device");
        LogUtil.d("cacheDevice:" + gs);
        return gs;
    }

    public static boolean macSwitch(Context context) {
        boolean gs = keySwitch(context, "mac");
        LogUtil.d("mac:" + gs);
        return gs;
    }


    /**
     * Reads and parses the asset file on every call. A key absent from the file counts as false. A
     * missing or unparseable file makes every switch true.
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
