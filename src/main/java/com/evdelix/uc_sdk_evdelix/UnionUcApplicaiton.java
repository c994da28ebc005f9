/*
 * Application class that runs the base start-up unchanged and answers true when asked whether the
 * third channel agrees.
 */
package com.evdelix.uc_sdk_evdelix;

import com.evdelix.channel_base.application.BaseHcApplication;

public class UnionUcApplicaiton extends BaseHcApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected boolean agreeFromThirdChannel() {
        return true;
    }
}
