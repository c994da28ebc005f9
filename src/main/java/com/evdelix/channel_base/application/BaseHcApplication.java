package com.evdelix.channel_base.application;

import android.app.Application;

import com.seldalor.common_utils.PreferenceUtil;

/**
 * The SDK's Application. Where the channel already took the user's privacy agreement, it counts
 * as given and is kept in preferences.
 */
public class BaseHcApplication extends Application {

    public static final String PRIVACY_AGREED = "privacy_agreed";

    @Override
    public void onCreate() {
        super.onCreate();
        if (agreeFromThirdChannel()) {
            PreferenceUtil.putString(this, PRIVACY_AGREED, "true");
        }
    }

    protected boolean agreeFromThirdChannel() {
        return false;
    }
}
