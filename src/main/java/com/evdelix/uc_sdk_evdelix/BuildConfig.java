package com.evdelix.uc_sdk_evdelix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    @Deprecated
    public static final String APPLICATION_ID = "com.evdelix.uc_sdk_evdelix";
    public static final String LIBRARY_PACKAGE_NAME = "com.evdelix.uc_sdk_evdelix";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "ucnewMemberOnline";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Field from flavor: ucnew
    public static final String FLAVOR_channel = "ucnew";
    // Field from flavor: member
    public static final String FLAVOR_isMember = "member";
    // Field from flavor: online
    public static final String FLAVOR_env = "online";
}
