/*
 * Process-wide holder of the game's APP_ID.
 */
package com.evdelix.channel_base.common;

public class UnionSdkInfo {

    private static final UnionSdkInfo INSTANCE = new UnionSdkInfo();

    /**
     * Empty until BaseUnionSdk.init sets it from the config.
     */
    private String mAppId = "";

    public static UnionSdkInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
