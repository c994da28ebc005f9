/*
 * Reads device and network identifiers (SIM serial, IMSI, per-slot IMEI, Android ID, current Wi-Fi
 * SSID) from Android system services through stateless static methods. The telephony readers first
 * check READ_PHONE_STATE through PermissinUtils, and most of them return "0" when it is denied and
 * "" when the value cannot be read. needAdapterAndroidQ decides whether the legacy
 * TelephonyManager getters are tried at all. Each method catches and drops its own exceptions, so
 * callers get only strings: "", "0", a real value or, from getImsi, possibly null.
 */
package com.seldalor.common_device.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PermissinUtils;

import java.lang.reflect.Method;

/**
 * 手机各种信息获取.
 */
public class DeviceUtil {

    /**
     * 是否适配Android Q
     *
     * @return
     */
    public static boolean needAdapterAndroidQ(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // True only when the app targets above API 28 (P) and also runs above it. For example,
        // targetSdk 29 on SDK 29 gives true, while targetSdk 28 on SDK 29 gives false. Callers
        // skip the legacy getters only in the true case.
        return targetSdkVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * 获取sim卡序列号
     *
     * @param context
     * @return
     */
    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = "";
        // A denied permission yields "0", while a granted permission with a skipped, null or
        // failing read yields "", so callers can tell the two apart.
        if (PermissinUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (!needAdapterAndroidQ(context)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String serial = telephonyManager.getSimSerialNumber();
                    // Appending to the empty start value turns a null serial into "" rather than
                    // null.
                    simSerialNumber += serial == null ? "" : serial;
                }
            } catch (Exception ignored) {

            }
        } else {
            simSerialNumber = "0";
        }
        return simSerialNumber;
    }

    /**
     * 获取安卓id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        HmLogUtils.e("getAndroidId!");
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取手机wifi名称
     *
     * @param context
     * @return
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String result = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(result)) {
                    // Strips the quotes the platform puts around a UTF-8 SSID, so "\"Home\""
                    // becomes "Home". The length check leaves a bare pair of quotes untouched.
                    if (result.length() > 2 && result.charAt(0) == '"' && result.charAt(result.length() - 1) == '"') {
                        result = result.substring(1, result.length() - 1);
                    }
                }
                return "" + result;
            }
        }
        return "";
    }

    /**
     * 获取imsi
     *
     * @return
     */
    public static String getImsi(Context context) {
        // Unlike the other telephony readers, a denied permission returns "" here, not "0". The
        // result of getSubscriberId is passed through unchanged, so it may be null.
        if (PermissinUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                if (!needAdapterAndroidQ(context)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    return telephonyManager.getSubscriberId();
                }
            } catch (Exception ignored) {

            }
        }
        return "";
    }

    /**
     * 获取 iemi 卡
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {

        String imei = "";

        try {
            if (PermissinUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                HmLogUtils.e("getImei!");
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getImei(int) is looked up by reflection and invoked with slot index 0. A missing
                // method or a failing call is caught and leaves "". No needAdapterAndroidQ check
                // is made here.
                Method method = tm.getClass().getMethod("getImei", int.class);
                imei = (String) method.invoke(tm, 0);
            } else {
                imei = "0";
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * 获取iemi2 卡
     *
     * @param context
     * @return
     */
    public static String getImei2(Context context) {
        String imei2 = "";
        try {
            if (PermissinUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Uses the same reflective lookup as getImei, but with slot index 1.
                Method method = tm.getClass().getMethod("getImei", int.class);
                imei2 = (String) method.invoke(tm, 1);
            } else {
                imei2 = "0";
            }
        } catch (Exception e) {

        }
        return imei2;
    }

    /**
     * Android Q 以下可以调用旧的IMEI接口获取IMEI信息
     *
     * @param context
     * @return
     */
    public static String getOldIMEI(Context context) {
        String deviceId = "";
        // A denied permission returns "0" before any service lookup. Otherwise getDeviceId is
        // tried only when needAdapterAndroidQ is false, and "" is returned when it is skipped or
        // throws.
        if (PermissinUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "0";
        }
        try {
            if (!needAdapterAndroidQ(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception ignored) {
        }
        return deviceId;
    }

    /**
     * 获取UserAgent
     *
     * @return
     */
    public static String getUserAgent(Context context) {
        return "";
    }

}
