/*
 * Keeps device identifiers as one JSON object in preferences and loads them into the
 * HardwareWrapper singleton. cacheDeviceInfo replaces the stored object, putDeviceDict adds one
 * key to it, and getCacheDeviceInfo parses it back. buildFromCache takes an already parsed object
 * and, for each type, puts the cached string into HardwareWrapper or, when that string is empty, a
 * value read from DeviceUtil. Only the four types routed through buildSingleFromCache write fresh
 * values back, and only if a stored object already exists.
 */
package com.evdelix.union.dl_common.device;

import android.content.Context;
import android.text.TextUtils;

import com.evdelix.union.dl_common.common.HardwareWrapper;
import com.evdelix.union.dl_common.utils.AgentPermissionSwitchUtil;
import com.evdelix.union.dl_common.utils.DeviceUtil;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.union.dl_common.utils.PreferenceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DeviceCache {

    // Preferences key for a single JSON object whose keys are HardwareWrapper type numbers as
    // strings. For example, "4" holds the value put under IMEI_1.
    public static final String CACHE_DEVICE_INFO = "cache_device_info";

    // Produces a fresh value when the cache has none for a type.
    private interface Block {

        /**
         * Called only on a cache miss, so the device lookup runs at most once per type per
         * buildFromCache call.
         */
        String onAction();
    }

    // Overwrites everything stored under CACHE_DEVICE_INFO; keys absent from map are dropped, not
    // merged.
    public static void cacheDeviceInfo(Context context, Map map) {

        JSONObject object = new JSONObject(map);
        LogUtil.d("cacheDeviceInfo=" + object.toString());
        PreferenceUtil.putString(context, CACHE_DEVICE_INFO, object.toString());
    }

    public static void putDeviceDict(Context context, String key, String value) {

        // Re-reads preferences instead of using the object given to buildFromCache; when nothing
        // is stored or it fails to parse, the result is null and the value is not saved at all.
        JSONObject object = getCacheDeviceInfo(context);
        if (object != null) {
            try {

                object.put(key, value);
                PreferenceUtil.putString(context, CACHE_DEVICE_INFO, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Returns a new object on each call, so edits to it persist only through
    // PreferenceUtil.putString; empty or unparsable text yields null.
    public static JSONObject getCacheDeviceInfo(Context context) {

        String json = PreferenceUtil.getString(context, CACHE_DEVICE_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void buildSingleFromCache(final Context context,
                                             JSONObject object,
                                             int type,
                                             Block block) {

        // optString gives "" for a missing key, which falls through to the lookup below.
        String cache = object.optString(String.valueOf(type));
        if (!TextUtils.isEmpty(cache)) {
            HardwareWrapper.getInstance().put(type, cache);
            return;
        }

        // The fresh value is put even when empty or null, so HardwareWrapper gets an entry for the
        // type either way, but only non-empty values are saved. A "0" returned by a DeviceUtil
        // getter without permission is non-empty, so it is stored and comes back from the cache on
        // later runs.
        String value = block.onAction();
        HardwareWrapper.getInstance().put(type, value);
        if (!TextUtils.isEmpty(value)) {
            putDeviceDict(context, String.valueOf(type), value);
        }
    }

    public static void buildFromCache(final Context context, JSONObject object) {

        LogUtil.d("DL_UNION buildFromCache=" + object.toString());
        // On a miss the Android ID is read straight from Settings and is not written back to the
        // cache.
        String androidId = object.optString(String.valueOf(HardwareWrapper.ANDROID_ID));
        if (!TextUtils.isEmpty(androidId)) {
            HardwareWrapper.getInstance().put(HardwareWrapper.ANDROID_ID, androidId);
        } else {
            HardwareWrapper.getInstance().put(HardwareWrapper.ANDROID_ID, DeviceUtil.getAndroidId(context));
        }
        buildSingleFromCache(context, object, HardwareWrapper.IMEI_1, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImei(context);
            }
        });
        buildSingleFromCache(context, object, HardwareWrapper.IMEI_2, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImei2(context);
            }
        });
        buildSingleFromCache(context, object, HardwareWrapper.IMSI, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getImsi(context);
            }
        });
        buildSingleFromCache(context, object, HardwareWrapper.SIM_SERIAL_NUMBER, new Block() {
            @Override
            public String onAction() {
                return DeviceUtil.getSimSerialNumber(context);
            }
        });
        String userAgentCache = object.optString(String.valueOf(HardwareWrapper.USER_AGENT));
        if (!TextUtils.isEmpty(userAgentCache)) {
            HardwareWrapper.getInstance().put(HardwareWrapper.USER_AGENT, userAgentCache);
        } else {

            HardwareWrapper.getInstance().put(HardwareWrapper.USER_AGENT, DeviceUtil.getUserAgent(context));
        }
        // DEVICE_UUID is only ever restored from the cache, never computed here. With no cached
        // value it is set to "".
        if (AgentPermissionSwitchUtil.cacheDeviceSwitch(context)) {
            HardwareWrapper.getInstance().put(HardwareWrapper.DEVICE_UUID, object.optString(String.valueOf(HardwareWrapper.DEVICE_UUID)));
        }
    }
}
