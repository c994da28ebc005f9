package com.evdelix.channel_base.utils;

public class PermissionUtils {

    /**
     * Set by whoever asked for permissions with request code 262626; the result is handed to it.
     */
    public static PermissionCallback mPermissionCallback;

    public interface PermissionCallback {

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
