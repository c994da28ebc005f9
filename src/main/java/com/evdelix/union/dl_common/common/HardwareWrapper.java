/*
 * Process-wide cache of device identifiers, held in one synchronized map keyed by type constant.
 * Each getter reads the cache first and on a miss queries DeviceUtil, storing what it gets. For
 * IMSI, both IMEIs and the SIM serial, an empty lookup is stored as the "dlhm_0" sentinel, so
 * later calls return "" without querying again, while a cached "0" triggers a new lookup.
 * getDeviceUuid combines the Android id, IMEI and SIM serial into a UUID, caches it, and passes
 * the whole map to DeviceCache. The ...ToCache methods skip the cache check and always query
 * again.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;
import android.text.TextUtils;

import com.evdelix.union.dl_common.device.DeviceCache;
import com.evdelix.union.dl_common.utils.DeviceUtil;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HardwareWrapper {

    /**
     * These type codes are stored as String.valueOf(type), so IMEI_1 lives under the key "4".
     */
    public static final int ADDRESS_MAC = 0;
    public static final int ANDROID_ID = 1;
    public static final int DEVICE_UUID = 2;
    public static final int IMSI = 3;
    public static final int IMEI_1 = 4;
    public static final int IMEI_2 = 5;
    public static final int WIFI_NAME = 6;
    public static final int SIM_SERIAL_NUMBER = 7;
    public static final int USER_AGENT = 8;

    /**
     * Cached "0" counts as empty: the getters query DeviceUtil again, and transformValue turns it
     * into "".
     */
    public static final String DEFAULT_NO_CALL_API = "0";

    /**
     * checkCalled matches this value, which stops repeat lookups; transformValue turns it into ""
     * before callers see it.
     */
    private static final String DEFAULT_VALUE_FIRST = "dlhm_0";//首次获取结果为空时用该值表示，用于条件判断

    /**
     * Cached when DeviceUtil returns no Wi-Fi name, so the lookup is not repeated.
     */
    private static final String DEFAULT_VALUE_FOR_WIFI_NAME = "<unknown ssid>";

    /**
     * Every access goes through put, get or getMap, each of which locks on this instance.
     */
    private Map<String, String> mMap = new HashMap<>();

    public void put(int type, String value) {
        synchronized (this) {
            mMap.put(String.valueOf(type), value);

        }
    }

    public String get(int type) {
        synchronized (this) {
            return mMap.get(String.valueOf(type));
        }
    }

    /**
     * Returns the backing map itself, which DeviceCache receives in getDeviceUuid.
     */
    public Map getMap() {
        synchronized (this) {
            return mMap;
        }
    }

    public String getAndroidId(Context context) {
        String androidId = get(ANDROID_ID);
        // An empty result is still stored, so the next call queries DeviceUtil again.
        if (TextUtils.isEmpty(androidId)) {

            androidId = DeviceUtil.getAndroidId(context);
            put(ANDROID_ID, androidId);

        }
        return androidId;
    }

    /**
     * 设备唯一标示
     */
    public String getDeviceUuid(Context context) {

        String uuid = get(DEVICE_UUID);

        // A cached UUID is returned as is; only the first successful call computes and caches it.
        if (!TextUtils.isEmpty(uuid)) {

            return uuid;
        }

        // Each of these may be "" after transformValue; "".hashCode() is 0, so missing parts
        // contribute zero bits.
        String im = getImei(context);
        String sm = getSimSerialNumber(context);

        //使用getAndroidId 进行计算UUID
        String androidId = getAndroidId(context);

        // Most significant bits are the Android id hash, sign-extended; least significant bits
        // hold the IMEI hash in the top 32 and the SIM hash in the bottom 32. The mask matters: a
        // SIM hash of -1 would otherwise sign-extend to 0xFFFFFFFFFFFFFFFF and wipe out the IMEI
        // bits, but with it it stays 0x00000000FFFFFFFF.
        uuid = new UUID(androidId.hashCode(), ((long) im.hashCode() << 32) | (sm.hashCode() & 0xffffffffL)).toString();
        LogUtil.d("zeus uud=" + uuid + " im=" + im + " sm=" + sm);

        put(DEVICE_UUID, uuid);

        // The map is persisted right after the UUID is added, so the cached copy includes the UUID
        // and any identifiers looked up while building it.
        DeviceCache.cacheDeviceInfo(context,HardwareWrapper.getInstance().getMap());

        return uuid;
    }

    /**
     * 获取IMSI
     */
    public String getImsi(Context context) {
        String originalImsi = get(IMSI);
        String imsi;
        // The sentinel means an earlier lookup came back empty, so "" is returned without asking
        // DeviceUtil again.
        if (checkCalled(originalImsi)) {
            return "";
        }
        // checkEmpty also matches "0" and the empty string, so either one leads to a new lookup.
        if (checkEmpty(originalImsi)) {
            String realImsi = getRealImsiWithDefault(context);
            imsi = transformValue(realImsi);
        } else if (TextUtils.equals(originalImsi, DEFAULT_NO_CALL_API)) {
            String realImsi = getRealImsiWithDefault(context);
            imsi = transformValue(realImsi);
        } else {
            imsi = originalImsi;
        }
        return imsi;
    }

    /**
     * Stores the result, or the sentinel if it is empty, and returns it unchanged; callers decide
     * whether to turn the sentinel into "".
     */
    private String getRealImsiWithDefault(Context context) {
        String realImsi = DeviceUtil.getImsi(context);
        if (TextUtils.isEmpty(realImsi)) {
            realImsi = DEFAULT_VALUE_FIRST;
        }
        put(IMSI, realImsi);
        return realImsi;
    }

    /**
     * 获取IMEI
     */
    public String getImei(Context context) {
        String originalImei = get(IMEI_1);
        String imei;
        if (checkCalled(originalImei)) {
            return "";
        }
        // Unlike getImsi this checks plain emptiness; the cached "0" case is handled by the branch
        // below.
        if (TextUtils.isEmpty(originalImei)) {
            String realImei = getRealImeiWithDefault(context);
            imei = transformValue(realImei);
        } else if (TextUtils.equals(originalImei, DEFAULT_NO_CALL_API)) {
            String realImei = getRealImeiWithDefault(context);
            imei = transformValue(realImei);
        } else {
            imei = originalImei;
        }
        return imei;
    }

    private String getRealImeiWithDefault(Context context) {
        String realImei = DeviceUtil.getImei(context);
        if (TextUtils.isEmpty(realImei)) {
            // Falls back to DeviceUtil.getOldIMEI before giving up and storing the sentinel.
            realImei = DeviceUtil.getOldIMEI(context);
        }
        if (TextUtils.isEmpty(realImei)) {
            realImei = DEFAULT_VALUE_FIRST;
        }
        put(IMEI_1, realImei);
        return realImei;
    }

    /**
     * 获取IMEI2
     */
    public String getImei2(Context context) {
        String originalImei2 = get(IMEI_2);
        String imei2;
        if (checkCalled(originalImei2)) {
            return "";
        }
        // Same cache rules as getImei, applied to the IMEI_2 entry.
        if (TextUtils.isEmpty(originalImei2)) {
            String realImei2 = getRealImei2WithDefault(context);
            imei2 = transformValue(realImei2);
        } else if (TextUtils.equals(originalImei2, DEFAULT_NO_CALL_API)) {
            String realImei2 = getRealImei2WithDefault(context);
            imei2 = transformValue(realImei2);
        } else {
            imei2 = originalImei2;
        }
        return imei2;
    }

    private String getRealImei2WithDefault(Context context) {
        String realImei2 = DeviceUtil.getImei2(context);
        if (TextUtils.isEmpty(realImei2)) {
            // The second slot falls back to the same getOldIMEI value as the first when its own
            // lookup is empty.
            realImei2 = DeviceUtil.getOldIMEI(context);
        }
        if (TextUtils.isEmpty(realImei2)) {
            realImei2 = DEFAULT_VALUE_FIRST;
        }
        put(IMEI_2, realImei2);
        return realImei2;
    }

    /**
     * 获取simSerialNumber
     */
    public String getSimSerialNumber(Context context) {
        String originalSimSerialNumber = get(SIM_SERIAL_NUMBER);
        String simSerialNumber;
        if (checkCalled(originalSimSerialNumber)) {
            return "";
        }
        // Same sentinel and "0" handling as the IMEI getters, using the SIM_SERIAL_NUMBER entry.
        if (TextUtils.isEmpty(originalSimSerialNumber)) {
            String realSimSerialNumber = getRealSimSerialNumber(context);
            simSerialNumber = transformValue(realSimSerialNumber);
        } else if (TextUtils.equals(originalSimSerialNumber, DEFAULT_NO_CALL_API)) {
            String realSimSerialNumber = getRealSimSerialNumber(context);
            simSerialNumber = transformValue(realSimSerialNumber);
        } else {
            simSerialNumber = originalSimSerialNumber;
        }
        return simSerialNumber;
    }

    private String getRealSimSerialNumber(Context context) {
        String realSimSerialNumber = DeviceUtil.getSimSerialNumber(context);
        if (TextUtils.isEmpty(realSimSerialNumber)) {
            realSimSerialNumber = DEFAULT_VALUE_FIRST;
        }
        put(SIM_SERIAL_NUMBER, realSimSerialNumber);
        return realSimSerialNumber;
    }

    /**
     * Wi-Fi 名
     */
    public String getWifiName(Context context) {
        String wifiName = get(WIFI_NAME);
        // No sentinel check here: once "<unknown ssid>" is cached, it is returned as the name.
        if (TextUtils.isEmpty(wifiName)) {
            wifiName = DeviceUtil.getWifiName(context);
            if (TextUtils.isEmpty(wifiName)) {
                wifiName = DEFAULT_VALUE_FOR_WIFI_NAME;
            }
            put(WIFI_NAME, wifiName);
        }
        return wifiName;
    }

    /**
     * getUserAgent
     */
    public String getUserAgent(Context context) {
        String ua = get(USER_AGENT);
        // A user agent cached as the sentinel, "0" or empty is looked up again; whatever
        // DeviceUtil returns is cached and returned, even an empty string.
        if (checkEmpty(ua)) {
            ua = DeviceUtil.getUserAgent(context);
            put(USER_AGENT, ua);
            return ua;
        }
        return ua;
    }

    /**
     * True only for the sentinel, meaning a lookup was already made and came back empty.
     */
    private boolean checkCalled(String data) {
        return DEFAULT_VALUE_FIRST.equals(data);
    }

    /**
     * True for the sentinel, "0", null or "".
     */
    private boolean checkEmpty(String data) {
        return DEFAULT_VALUE_FIRST.equals(data) || DEFAULT_NO_CALL_API.equals(data) || TextUtils.isEmpty(data);
    }

    /**
     * The holder class is loaded on first getInstance call, so the JVM creates the single instance
     * lazily and exactly once.
     */
    private static class HardwareWrapperHolder {
        private static final HardwareWrapper INSTANCE = new HardwareWrapper();
    }

    public static HardwareWrapper getInstance() {
        return HardwareWrapperHolder.INSTANCE;
    }

    /**
     * transform value from default value
     *
     * @param value value
     * @return default value: ""
     */
    private String transformValue(String value) {
        return transformValue(value, "");
    }

    /**
     * transform value from default value
     *
     * @param value        value
     * @param defaultValue defaultValue
     * @return defaultValue if value is a default value, otherwise value
     */
    private String transformValue(String value, String defaultValue) {
        // Only the two marker values are replaced; any other value, including "", is returned
        // unchanged.
        return DEFAULT_VALUE_FIRST.equals(value) || DEFAULT_NO_CALL_API.equals(value) ? defaultValue : value;
    }

    /*******************************************************************************
     * 提供收集缓存
     *******************************************************************************/
    public String getImei2ToCache(Context context) {
        // These skip the cache check, always query DeviceUtil, overwrite the cached entry, and
        // return the raw value, which can be the "dlhm_0" sentinel rather than "".
        return getRealImei2WithDefault(context);
    }

    public String getImeiToCache(Context context) {
        return getRealImeiWithDefault(context);
    }

    public String getImsiToCache(Context context) {
        return getRealImsiWithDefault(context);
    }

    public String getSimSerialNumberToCache(Context context) {
        return getRealSimSerialNumber(context);
    }

}
