package com.seldalor.base_api.base.common;

import android.app.Activity;

/**
 * A module that follows the game activity's lifecycle.
 */
public abstract class AbsBaseLifeCycle {

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);
}
