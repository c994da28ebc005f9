/*
 * Saves the HardwareWrapper map as one JSON string under a single preference key, and restores it
 * into that map. Keys are the HardwareWrapper type numbers written as strings, so the JSON and the
 * in-memory map share the same keys. buildFromCache keeps stored values and queries the device
 * only for entries that are missing or still hold the "0" placeholder. Each successful lookup is
 * written back to the stored JSON one key at a time.
 */
package com.seldalor.common_device.logic;

import android.content.Context;
import android.text.TextUtils;

import com.seldalor.common_device.utils.DeviceUtil;
import com.seldalor.common_device.utils.PermissionSwitchUtil;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCache {


    /**
     * Supplies a value from the device when the cache has none for a key.
     */
    private interface Block {
        String onAction();
    }

    public static final String CACHE_DEVICE_INFO = "cache_device_info";//设备信息的缓存

    /**
     * 缓存设备信息
     */
    public static void cacheDeviceInfo(Context context, Map dict) {
        // Replaces the whole stored JSON with the current contents of the map.
        PreferenceUtil.putString(context, CACHE_DEVICE_INFO, new JSONObject(dict).toString());
    }

    /**
     * Read-modify-write of a single key. It does nothing when no valid cache is stored, so it
     * never creates the cache.
     */
    public static void putDeviceDict(Context context, String key, String value) {
        JSONObject dict = getCacheDeviceInfo(context);

        if (dict != null) {
            try {
                dict.put(key, value);
                PreferenceUtil.putString(context, CACHE_DEVICE_INFO, dict.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored text is not valid JSON, so
     * callers treat a corrupt cache like a missing one.
     */
    public static JSONObject getCacheDeviceInfo(Context context) {
        String json = PreferenceUtil.getString(context, CACHE_DEVICE_INFO);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private static void buildSingleFromCache(Context context, JSONObject dict, int type, Block block) {
        //首先查找缓存 如果缓存没有 调用 block 获取
        String cache = dict.optString(String.valueOf(type));

        // A missing key gives "" from optString, and only "" or "0" trigger a fetch; a stored
        // not-found marker is kept as is. Example: with cache {"4":"0"} and a device IMEI of
        // "123", the map gets "123" and key "4" is rewritten to "123". An empty fetch goes into
        // the map but is not saved, so the next start fetches again.
        if (TextUtils.isEmpty(cache) || TextUtils.equals(cache, HardwareWrapper.DEFAULT_NO_CALL_API)) {
            String value = block.onAction();
            HardwareWrapper.getInstance().put(type, value);

            if (!TextUtils.isEmpty(value)) {
                putDeviceDict(context, String.valueOf(type), value);
            }
        } else {
            HardwareWrapper.getInstance().put(type, cache);
        }
    }

    public static void buildFromCache(final Context context, JSONObject dict) {

        HmLogUtils.d("buildFromCache=" + dict.toString());
        //androidId
        String androidId = dict.optString(String.valueOf(HardwareWrapper.ANDROID_ID));
        // Android ID and user agent are fetched again only when empty. Unlike the entries below, a
        // stored "0" is kept for these two.
        if (!TextUtils.isEmpty(androidId)) {
            HardwareWrapper.getInstance().put(HardwareWrapper.ANDROID_ID, androidId);
        } else {
            HardwareWrapper.getInstance().put(HardwareWrapper.ANDROID_ID, DeviceUtil.getAndroidId(context));
        }

        //imei
        buildSingleFromCache(context, dict, HardwareWrapper.IMEI_1, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImei(context);
            }
        });

        //imei2
        buildSingleFromCache(context, dict, HardwareWrapper.IMEI_2, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImei2(context);
            }
        });

        //imsi
        buildSingleFromCache(context, dict, HardwareWrapper.IMSI, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImsi(context);
            }
        });

        //simSerialNumber
        buildSingleFromCache(context, dict, HardwareWrapper.SIM_SERIAL_NUMBER, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getSimSerialNumber(context);
            }
        });

        //userAgent
        String userAgent = dict.optString(String.valueOf(HardwareWrapper.USER_AGENT));
        if (!TextUtils.isEmpty(userAgent)) {
            HardwareWrapper.getInstance().put(HardwareWrapper.USER_AGENT, userAgent);
        } else {
            HardwareWrapper.getInstance().put(HardwareWrapper.USER_AGENT, DeviceUtil.getUserAgent(context));
        }

        // When the switch is off, no DEVICE_UUID is loaded, so HardwareWrapper.getDeviceUuid
        // computes a new one. When the switch is on but the key is absent, "" is put, which
        // getDeviceUuid also treats as missing.
        if (PermissionSwitchUtil.cacheDeviceSwitch(context)) {
            //为true 缓存设备信息 拿缓存数据
            //deviceId
            HardwareWrapper.getInstance().put(HardwareWrapper.DEVICE_UUID, dict.optString(String.valueOf(HardwareWrapper.DEVICE_UUID)));
        }
    }
}
