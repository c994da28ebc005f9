/*
 * Reads device and network identifiers through Android system services, guarding telephony reads
 * with a READ_PHONE_STATE check. Missing permission returns "0" from the IMEI and SIM serial
 * getters but "" from getImsi, and most failures are swallowed, leaving "" as the result.
 * needAdapterAndroidQ decides whether the older TelephonyManager getters are attempted at all.
 */
package com.evdelix.union.dl_common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdelix.union.dl_common.common.CompatibleAndroidxAndV4Utils;

import java.lang.reflect.Method;

@SuppressWarnings({"all"})
public class DeviceUtil {

    /**
     * 适配android Q
     */
    public static boolean needAdapterAndroidQ(Context context) {
        // True only when both the app's target SDK and the running OS are above Android P (API
        // 28); for example, target 29 on an API 29 device gives true, while target 28 on the same
        // device gives false.
        int targetVersion = context.getApplicationInfo().targetSdkVersion;
        return targetVersion > Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    public static String getSimSerialNumber(Context context) {
        if (CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "0";
        }
         String simSerialNumber = "";
        try {

            // Under the Android Q condition the serial is not requested, leaving "".
            if (!needAdapterAndroidQ(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String serial = telephonyManager.getSimSerialNumber();
                simSerialNumber = serial == null ? "" : serial;
            }
        } catch (Exception ex) {
            // no handler
        }
        return simSerialNumber;
    }

    public static String getAndroidId(Context context) {
        LogUtil.e("getAndroidId!");
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getWifiName(Context context) {
        String wifiName = "";
        WifiManager wm = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                // Appending to "" turns a null SSID into the text "null".
                wifiName += wifiInfo.getSSID();
                // strip the surrounding quotes of the SSID
                if (!TextUtils.isEmpty(wifiName) &&
                        wifiName.length() > 2 &&
                        wifiName.charAt(0) == '"' &&
                        wifiName.charAt(wifiName.length() - 1) == '"') {
                    // For example, "\"Home\"" becomes Home; a bare pair of quotes (length 2) is
                    // kept as is.
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                }
            }
        }
        return wifiName;
    }

    public static String getImsi(Context context) {
        //如果未获得READ_PHONE_STATE权限，不去获取...
        if (CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imsi = "";
        try {
            if (!needAdapterAndroidQ(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Whatever getSubscriberId returns, including null, is passed back unchanged,
                // unlike getSimSerialNumber, which maps null to "".
                imsi = telephonyManager.getSubscriberId();
            }
        } catch (Exception exception) {

        }
        return imsi;
    }

    public static String getImei(Context context) {
        //如果未获得READ_PHONE_STATE权限，不去获取...
        String deviceId = "";
        try {
            if (CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "0";
            }
            LogUtil.e("getImei!");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is looked up by reflection, so an API level without it, or any
            // invocation error, lands in the catch and yields "". Unlike the other telephony
            // getters, this one is not gated by needAdapterAndroidQ. Index 0 asks for the first
            // slot.
            Method method = telephonyManager.getClass().getMethod("getImei",int.class);
            deviceId = (String) method.invoke(telephonyManager,0);
            return deviceId;
        } catch (Exception exception) {

        }
        return deviceId;
    }


    public static String getImei2(Context context) {
        //如果未获得READ_PHONE_STATE权限，不去获取...
        String deviceId = "";
        try {
            if (CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "0";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = telephonyManager.getClass().getMethod("getImei",int.class);
            // Same reflective lookup as getImei, asking for slot index 1.
            deviceId = (String) method.invoke(telephonyManager,1);
            return deviceId;
        } catch (Exception exception) {

        }
        return deviceId;
    }

    public static String getOldIMEI(Context context) {
        if (CompatibleAndroidxAndV4Utils.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "0";
        }
        String deviceId = "";
        try {
            if (!needAdapterAndroidQ(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Uses the legacy getDeviceId, which is skipped under needAdapterAndroidQ; its
                // result, possibly null, is returned unchanged.
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception ex) {
            // no handler
        }
        return deviceId;
    }

    // Always returns an empty string, so buildFromCache keeps whatever is cached under USER_AGENT.
    public static String getUserAgent(Context context) {
        return "";
    }

}
