/*
 * Facade the game calls: the first call with an activity loads the channel class named in the
 * config, sets its channel id and keeps it. Every method then forwards to that one SingleSDK.
 * onLoginRsp is the only method that does not go through channel(), so it needs an earlier call to
 * have created the channel.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.seldalor.common_utils.XmlUtil;

import org.json.JSONObject;

/**
 * What the game calls. The first call creates the channel named by CHANNEL_API in the game's
 * config; every call is forwarded to it.
 */
public class BaseChannelEntrance {

    /**
     * Null until the first call that goes through channel(); after that it is never replaced.
     */
    private SingleSDKChannelAPI.SingleSDK mChannel;

    /**
     * Creates the channel lazily, so the first method that reaches here must be given an activity
     * to read the config from.
     */
    private SingleSDKChannelAPI.SingleSDK channel(Activity activity) {
        if (mChannel == null) {
            try {
                // The class needs a no-argument constructor; a class that is not a SingleSDK
                // throws ClassCastException, which the catch below does not handle.
                mChannel = (SingleSDKChannelAPI.SingleSDK) Class.forName(XmlUtil.getStringValue(activity, "CHANNEL_API"))
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("CHANNEL_API names no channel", e);
            }
            // Set after construction, so the channel's constructor cannot see the id yet.
            mChannel.mChannelId = XmlUtil.getStringValue(activity, "CHANNEL_ID");
        }
        return mChannel;
    }

    public void onCreate(Activity activity) {
        channel(activity).onCreate(activity);
    }

    public void onStop(Activity activity) {
        channel(activity).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel(activity).onDestroy(activity);
    }

    public void init(Activity activity, boolean debug, IDispatcherCb cb) {
        channel(activity).init(activity, debug, cb);
    }

    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        channel(activity).login(activity, cb, accountActionListener);
    }

    public void logout(Activity activity, IDispatcherCb cb) {
        channel(activity).logout(activity, cb);
    }

    public void buy(Activity activity, String outTradeNo, String roleId, String roleName, String serverName,
                    String serverId, String extraInfo, String pid, String productId, String productName,
                    int price, int origPrice, String notifyUrl, String uid, IDispatcherCb cb) {
        channel(activity).buy(activity, outTradeNo, roleId, roleName, serverName, serverId, extraInfo, pid,
                productId, productName, price, origPrice, notifyUrl, uid, cb);
    }

    /**
     * The game server's answer to the second login; the channel must exist, i.e. login came first.
     */
    public boolean onLoginRsp(String originLoginRsp) {
        // Skips channel(), so calling this before any other method throws a NullPointerException.
        return mChannel.onLoginRsp(originLoginRsp);
    }

    public void uploadUserData(Activity activity, JSONObject userDataJson) {
        channel(activity).uploadUserData(activity, userDataJson);
    }

    /**
     * activity may be null once the channel exists.
     */
    public void exit(Activity activity, IDispatcherCb cb) {
        channel(activity).exit(activity, cb);
    }

    public void openUserCenter(Activity activity, IDispatcherCb cb) {
        channel(activity).openUserCenter(activity, cb);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
