/*
 * Base for channel SDKs: init fills the shared config singletons and prepares HTTP, onCreate and
 * onDestroy start and stop the device data, and onLoginRsp records the second login. Subclasses
 * supply login, logout, pay and the rest; the lifecycle hooks without a body do nothing unless
 * overridden.
 */
package com.evdelix.channel_base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UrlConstants;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_utils.XmlUtil;
import com.seldalor.http_common.BHttpUtil;

import org.json.JSONObject;

/**
 * What every channel SDK offers the union layer. The base holds the shared parts: the config, the
 * device data and the second-login state.
 */
public abstract class BaseUnionSdk {

    /**
     * Set by onLoginRsp, once the game server has confirmed the login.
     */
    protected boolean isSecondLoginSuccess;

    /**
     * Loads APP_ID, CHANNEL_ID, SERVER_URL and APP_KEY from the game's config.
     */
    public void init(Activity activity) {
        // Config values go into process-wide singletons that the request code reads later, so init
        // must come before any union server call.
        UnionSdkInfo.getInstance().setAppId(XmlUtil.getStringValue(activity, "APP_ID"));
        ChannelConstants.mInstance().mPlatformChannel = XmlUtil.getStringValue(activity, "CHANNEL_ID");
        // The endpoints stay null until this runs; a request made before it would post to a null
        // URL.
        UrlConstants.init(XmlUtil.getStringValue(activity, "SERVER_URL"));
        BHttpUtil.init(activity);
    }

    public abstract void login(Context context, UnionCallBack callBack);

    public abstract void setLogoutCallBack(UnionCallBack unionCallBack);

    public abstract void logout(Context context, UnionCallBack unionCallBack);

    public abstract void pay(Activity activity, UnionPayInfo info, UnionCallBack callBack);

    public abstract void showChannelRealNameUI();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Subclasses report the second-login state; the protected field above holds it.
     */
    public abstract boolean isSecondLoginSuccess();

    /**
     * With no override, the callback is never called.
     */
    public void exit(Activity activity, UnionCallBack unionCallBack) {
    }

    public void uploadUserData(Activity activity, JSONObject data) {
    }

    /**
     * Subclasses that override this must call super, or isSecondLoginSuccess stays false.
     */
    public void onLoginRsp(Context context, SdkUserInfo userInfo) {
        isSecondLoginSuccess = true;
    }

    /**
     * onCreate and onDestroy pass the same activity to DeviceInfo, so the two calls form a pair.
     */
    public void onCreate(Activity activity) {
        DeviceInfo.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        DeviceInfo.getInstance().onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
