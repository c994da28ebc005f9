package com.seldalor.ucnew_sdk_evdelix;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.seldalor.ucnew_sdk_evdelix";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "ucnewMemberOnline";
    public static final String FLAVOR_channel = "ucnew";
    public static final String FLAVOR_env = "online";
    public static final String FLAVOR_isMember = "member";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.seldalor.ucnew_sdk_evdelix";
}
