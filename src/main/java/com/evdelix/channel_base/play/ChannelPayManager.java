package com.evdelix.channel_base.play;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.seldalor.base_api.bean.SdkUserInfo;

import org.json.JSONObject;

public class ChannelPayManager {

    private static final ChannelPayManager INSTANCE = new ChannelPayManager();

    /**
     * The game's callback of the latest payment; the results the server pushes later go to it.
     */
    public UnionCallBack payCallback;

    private UnionLoginInfo mLoginInfo;

    public static ChannelPayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server whether the order stays on the channel's payment: onSuccess when it does,
     * else the server's refusal.
     */
    public void switchPayment(Activity activity, SdkUserInfo userInfo, UnionPayInfo payInfo, final UnionCallBack<String> callBack) {
        ChannelRepertory.request(UrlConstants.SWITCH_PAYMENT_URL, ChannelRepertory.toParams(payInfo), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                callBack.onSuccess(content.toString());
            }

            @Override
            public void onFailure(int code, String message) {
                callBack.onFailure(code, message);
            }
        });
    }

    /**
     * Places the order; onSuccess gets the server's order.
     */
    public void pay(Activity activity, UnionPayInfo payInfo, UnionCallBack<JSONObject> callBack) {
        ChannelRepertory.request(UrlConstants.ORDER_URL, ChannelRepertory.toParams(payInfo), callBack);
    }

    public UnionLoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(UnionLoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }
}
