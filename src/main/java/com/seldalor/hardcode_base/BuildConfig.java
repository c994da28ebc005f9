package com.seldalor.hardcode_base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.seldalor.hardcode_base";
  public static final String LIBRARY_PACKAGE_NAME = "com.seldalor.hardcode_base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "evdelix_ucnewWithoutUpdateWithApplicationWithAgreementSplashOnlineApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: evdelix_ucnew
  public static final String FLAVOR_app = "evdelix_ucnew";
  // Fields from product flavor: withoutUpdate
  public static final String FLAVOR_switch = "withoutUpdate";
  // Fields from product flavor: withApplication
  public static final String FLAVOR_application = "withApplication";
  // Fields from product flavor: withAgreementSplash
  public static final String FLAVOR_splash = "withAgreementSplash";
  // Fields from product flavor: online
  public static final String FLAVOR_env = "online";
  public static final String FLAVOR_dex = "app";
}
