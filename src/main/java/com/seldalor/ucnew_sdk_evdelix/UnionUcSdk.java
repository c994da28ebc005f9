/*
 * A lazily created singleton that serves as the channel SDK's entry point. init runs the base
 * setup and then registers a socket against the shared WebSocket URL. pay requires a second-login
 * user, adds that user's access token and the platform channel to the payment, and hands it to
 * UcNewPayManager.
 */
package com.seldalor.ucnew_sdk_evdelix;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.uc_sdk_evdelix.base.UnionUcBaseSdk;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.socket_unit.SocketEnter;
import com.seldalor.ucnew_sdk_evdelix.pay.UcNewPayManager;

public class UnionUcSdk extends UnionUcBaseSdk {
    private static UnionUcSdk mInstance;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first test from each creating an
     * instance.
     */
    public static UnionUcSdk getInstance() {
        if (mInstance == null) {
            synchronized (UnionUcSdk.class) {
                if (mInstance == null) {
                    mInstance = new UnionUcSdk();
                }
            }
        }
        return mInstance;
    }

    private UnionUcSdk() {
    }

    @Override
    public void init(Activity context) {
        super.init(context);
        new SocketEnter().registerAssemble(context, UrlConstants.WEB_SOCKET_URL);
    }

    @Override
    public void reportRoleInfo(String unionUserId, String accessToken, int action) {
    }

    @Override
    public void pay(Activity context, UnionPayInfo payInfo, UnionCallBack callBack) {
        // Payment needs the user from the second login; without it callBack gets a failure at once.
        if (mUnionUserInfo == null) {
            HmLogUtils.d("pay...... please second login first");
            callBack.onFailure(-1, "please second login first");
            return;
        }
        // The order carries the second-login access token and the channel's platform id, which are
        // set here rather than taken from the caller.
        payInfo.setAccessToken(mUnionUserInfo.getAccess_token());
        payInfo.setPlatform_id(ChannelConstants.mInstance().mPlatformChannel);
        UcNewPayManager.ucPay(context, mUnionUserInfo, payInfo, callBack);
    }
}
