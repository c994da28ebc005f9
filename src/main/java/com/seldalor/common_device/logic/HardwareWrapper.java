/*
 * Holds device identifiers in a synchronized string map keyed by type number, behind a lazily
 * created single instance. Each getter returns the stored value, or queries the device and stores
 * the result. Two markers steer this: "0" means not yet queried and triggers a query.
 * DEFAULT_VALUE_FIRST is stored after a query came back empty; getImsi, getImei, getImei2 and
 * getSimSerialNumber then return "" without querying again. The ...ToCache methods skip these
 * checks and always query, which is how a fresh cache is built.
 */
package com.seldalor.common_device.logic;

import android.content.Context;
import android.text.TextUtils;

import com.seldalor.common_device.utils.DeviceUtil;
import com.seldalor.common_utils.HmLogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HardwareWrapper {
    //缓存设备信息的key
    public static final int ADDRESS_MAC = 0;
    /**
     * These numbers, passed through String.valueOf, are also the JSON keys in the preference
     * cache, so renumbering one leaves its stored value unread.
     */
    public static final int ANDROID_ID = 1;
    public static final int DEVICE_UUID = 2;
    public static final int IMSI = 3;
    public static final int IMEI_1 = 4;
    public static final int IMEI_2 = 5;
    public static final int WIFI_NAME = 6;
    public static final int SIM_SERIAL_NUMBER = 7;
    public static final int USER_AGENT = 8;
    /**
     * Stored value meaning the device has not been queried yet; getters query again when they see
     * it.
     */
    public static final String DEFAULT_NO_CALL_API = "0";
    private static final String DEFAULT_VALUE_FOR_WIFI_NAME = "<unknown ssid>";

    /**
     * Stored when a query returned nothing; the identifier getters then answer "" without querying
     * again.
     */
    private static final String DEFAULT_VALUE_FIRST = "dlhm_0";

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
     * Returns the internal map itself, not a copy, so later put calls show through to anyone
     * holding it.
     */
    public Map getMap() {
        synchronized (this) {
            return mMap;
        }
    }

    /**
     * An empty result is stored, but it is queried again on the next call because only a non-empty
     * value is reused.
     */
    public String getAndroidId(Context context) {
        String androidId = get(ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceUtil.getAndroidId(context);
            put(ANDROID_ID, androidId);
        }
        return androidId;
    }

    public String getDeviceUuid(Context context) {
        String uid = get(DEVICE_UUID);
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        String im = getImei(context);
        String sm = getSimSerialNumber(context);
        // The Android ID hash, sign-extended, fills the high 64 bits. In the low 64 bits, the IMEI
        // hash fills the upper half and the SIM serial hash the lower half. The 0xffffffffL mask
        // stops a negative serial hash from spreading ones over the IMEI part: a hash of -1 gives
        // 0x00000000FFFFFFFF, not all ones. Markers reach this step as "".
        UUID deviceUuid = new UUID(getAndroidId(context).hashCode(), ((long) im.hashCode() << 32) | (sm.hashCode() & 0xffffffffL));
        uid = deviceUuid.toString();
        HmLogUtils.d("uud=" + uid + " im=" + im + " sm=" + sm);
        //重新缓存
        put(DEVICE_UUID, uid);
        // The new UUID is saved by rewriting the whole cache from the current map.
        DeviceCache.cacheDeviceInfo(context, HardwareWrapper.getInstance().getMap());
        return uid;
    }

    public String getImsi(Context context) {
        String imsi = get(IMSI);
        //为dlhm_0的时候 不会再去请求
        if (checkCalled(imsi)) {
            return "";
        }

        if (checkEmpty(imsi)) {
            imsi = getRealImsiWithDefault(context);
        }

        return transformValue(imsi);
    }

    private String getRealImsiWithDefault(Context context) {
        String imsi = DeviceUtil.getImsi(context);
        if (TextUtils.isEmpty(imsi)) {
            imsi = DEFAULT_VALUE_FIRST;
        }
        put(IMSI, imsi);
        return imsi;
    }

    public String getImei(Context context) {
        String imei = get(IMEI_1);

        if (checkCalled(imei)) {
            return "";
        }

        if (TextUtils.isEmpty(imei) || TextUtils.equals(imei, DEFAULT_NO_CALL_API)) {
            imei = getRealImeiWithDefault(context);
        }

        return transformValue(imei);
    }


    /**
     * Tries getOldIMEI before falling back to the marker, and stores whichever value it ends with.
     */
    private String getRealImeiWithDefault(Context context) {
        String imei = DeviceUtil.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getOldIMEI(context);
        }

        if (TextUtils.isEmpty(imei)) {
            imei = DEFAULT_VALUE_FIRST;
        }

        put(IMEI_1, imei);
        return imei;
    }

    public String getImei2(Context context) {
        String imei = get(IMEI_2);
        if (checkCalled(imei)) {
            return "";
        }

        if (TextUtils.isEmpty(imei) || TextUtils.equals(imei, DEFAULT_NO_CALL_API)) {
            imei = getRealImei2WithDefault(context);
        }

        return transformValue(imei);
    }

    /**
     * Also falls back to getOldIMEI, so the second IMEI can end up holding the same value as the
     * first.
     */
    private String getRealImei2WithDefault(Context context) {
        String imei2 = DeviceUtil.getImei2(context);
        if (TextUtils.isEmpty(imei2)) {
            imei2 = DeviceUtil.getOldIMEI(context);
        }

        if (TextUtils.isEmpty(imei2)) {
            imei2 = DEFAULT_VALUE_FIRST;
        }

        put(IMEI_2, imei2);
        return imei2;
    }

    public String getSimSerialNumber(Context context) {
        String sm = get(SIM_SERIAL_NUMBER);
        if (checkCalled(sm)) {
            return "";
        }

        if (TextUtils.isEmpty(sm) || TextUtils.equals(sm, DEFAULT_NO_CALL_API)) {
            sm = getRealSimSerialNumber(context);
        }
        return transformValue(sm);
    }

    private String getRealSimSerialNumber(Context context) {
        String sn = DeviceUtil.getSimSerialNumber(context);
        if (TextUtils.isEmpty(sn)) {
            sn = DEFAULT_VALUE_FIRST;
        }

        put(SIM_SERIAL_NUMBER, sn);
        return sn;
    }

    /**
     * Unlike the identifier getters, an empty query is stored and returned as "<unknown ssid>".
     * That value is never replaced, because it is not empty.
     */
    public String getWifiName(Context context) {
        String name = get(WIFI_NAME);
        if (TextUtils.isEmpty(name)) {
            name = DeviceUtil.getWifiName(context);
            if (TextUtils.isEmpty(name)) {
                name = DEFAULT_VALUE_FOR_WIFI_NAME;
            }

            put(WIFI_NAME, name);
        }
        return name;
    }

    /**
     * Queries again for empty, "0" or the marker, stores the result even when it is empty, and
     * returns it without marker translation.
     */
    public String getUserAgent(Context context) {
        String ua = get(USER_AGENT);
        if (checkEmpty(ua)) {
            ua = DeviceUtil.getUserAgent(context);
            put(USER_AGENT, ua);
        }
        return ua;
    }

    private boolean checkCalled(String value) {
        return DEFAULT_VALUE_FIRST.equals(value);
    }

    private boolean checkEmpty(String value) {
        return checkCalled(value)
                || DEFAULT_NO_CALL_API.equals(value)
                || TextUtils.isEmpty(value);
    }

    /**
     * The instance is built on the first getInstance call; class initialization runs once, even
     * when threads make that first call at the same time.
     */
    private static class HardwareWrapperHolder {
        private static final HardwareWrapper INSTANCE = new HardwareWrapper();
    }

    public static HardwareWrapper getInstance() {
        return HardwareWrapperHolder.INSTANCE;
    }

    private String transformValue(String src) {
        return transformValue(src, "");
    }

    /**
     * Maps either marker to defaultValue; every other value, including null, is returned
     * unchanged.
     */
    private String transformValue(String src, String defaultValue) {
        if (DEFAULT_VALUE_FIRST.equals(src) || DEFAULT_NO_CALL_API.equals(src)) {
            return defaultValue;
        }
        return src;
    }

    /**
     * Always queries and overwrites, even over a marker, and may return the marker itself, which
     * the caller stores as is.
     */
    public String getImei2ToCache(Context context) {
        //和get不同 这里不会校验DEFAULT_VALUE_FIRST DEFAULT_NO_CALL_API
        return getRealImei2WithDefault(context);
    }

    public String getImeiToCache(Context context) {
        //和get不同 这里不会校验DEFAULT_VALUE_FIRST DEFAULT_NO_CALL_API
        return getRealImeiWithDefault(context);
    }

    public String getImsiToCache(Context context) {
        //和get不同 这里不会校验DEFAULT_VALUE_FIRST DEFAULT_NO_CALL_API
        return getRealImsiWithDefault(context);
    }

    public String getSimSerialNumberToCache(Context context) {
        //和get不同 这里不会校验DEFAULT_VALUE_FIRST DEFAULT_NO_CALL_API
        return getRealSimSerialNumber(context);
    }
}
