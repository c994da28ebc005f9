/*
 * Static helpers that each answer one device fact when called, with no caching of their own: root
 * status from the file system, the full screen size from the WindowManager, and model details from
 * android.os.Build. The identifier getters delegate to one shared HardwareWrapper instance, so
 * their answers follow that object's state.
 */
package com.seldalor.common_device.logic;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import java.io.File;

/**
 * Device values that getCommonDeviceData sends; the identifiers come through HardwareWrapper.
 */
public class StaticInfo {

    /**
     * Probed in this order; the first path that exists ends the search, so a single hit is enough
     * for 1.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /**
     * 1 when an su binary is found, else 0.
     */
    public static int isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static Point getDisplay(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize does not subtract system decorations such as the navigation bar, so this is
        // the whole panel rather than the app window.
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static String getDeviceUUID(Context context) {
        return HardwareWrapper.getInstance().getDeviceUuid(context);
    }

    public static String getIMEI(Context context) {
        return HardwareWrapper.getInstance().getImei(context);
    }

    public static String getImei2(Context context) {
        return HardwareWrapper.getInstance().getImei2(context);
    }

    public static String getAndroidId(Context context) {
        return HardwareWrapper.getInstance().getAndroidId(context);
    }

    public static String getIMSI(Context context) {
        return HardwareWrapper.getInstance().getImsi(context);
    }

    public static String getDeviceName() {
        // Build.DEVICE is the device's design name, which is a different field from the MODEL
        // returned below.
        return Build.DEVICE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDiviceBrand() {
        return Build.BRAND;
    }

    public static String getCpuType() {
        return Build.HARDWARE;
    }
}
