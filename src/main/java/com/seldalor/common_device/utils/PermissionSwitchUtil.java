/*
 * Reads on/off flags for sensitive device data from the JSON asset sdk_permission_switch.json.
 * Each public method asks keySwitch for one fixed key and logs the result. The asset is read and
 * parsed again on every call, with nothing cached.
 */
package com.seldalor.common_device.utils;

import android.content.Context;

import com.seldalor.common_utils.AssetsUtil;
import com.seldalor.common_utils.HmLogUtils;

import org.json.JSONObject;

/**
 * describe: 敏感权限 开关 控制
 * <p>
 */
public class PermissionSwitchUtil {

    /**
     * 敏感权限开关配置,格式为json文件
     */
    private static final String SDK_PERMISSION_SWITCH_FILE = "sdk_permission_switch.json";


    public static boolean imeiPermissionSwitch(Context context) {
        boolean value = keySwitch(context, "imei");
        HmLogUtils.d("imei:" + value);
        return value;
    }

    public static boolean sdcardPermissionSwitch(Context context) {
        boolean value = keySwitch(context, "write_sdcard");
        HmLogUtils.d("write_sdcard:" + value);
        return value;
    }

    public static boolean macSwitch(Context context) {
        boolean value = keySwitch(context, "mac");
        HmLogUtils.d("mac:" + value);
        return value;
    }

    /**
     * 是否允许 缓存 androidId,wifi,IMEI,设备号
     */
    public static boolean cacheDeviceSwitch(Context context) {
        boolean value = keySwitch(context, "cache_device");
        HmLogUtils.d("cacheDevice:" + value);
        return value;
    }

    private static boolean keySwitch(Context context, String key) {
        // Starts as true, so that when reading or parsing the asset throws, every switch reports
        // on. Once parsing succeeds, optBoolean returns false for an absent key, so a readable
        // file must list a key for it to stay on.
        boolean value = true;
        try {
            String jsonString = AssetsUtil.readAssetsFile(context, SDK_PERMISSION_SWITCH_FILE);
            JSONObject mapObject = new JSONObject(jsonString);
            value = mapObject.optBoolean(key);
        } catch (Exception e) {
            HmLogUtils.e("sdk permission switch exception and can ");
        }
        return value;
    }

}
