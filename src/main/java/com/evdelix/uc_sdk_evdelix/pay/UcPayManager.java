/*
 * Runs a UC-channel payment in stages, reporting every failure to the caller's callback. ucPay
 * asks the shared ChannelPayManager to switch payment and then place an order. The returned order
 * number and notify URL go into a ChannelPayInfo, which pay() sends to the UC_PAY_SIGN endpoint
 * through getPaySign and requestUCPaySign. The "sign" and "accountId" in the signing response are
 * then passed with the order fields to UCGameSdk pay on the activity's UI thread. A progress
 * dialog is shown around the network steps and hidden once the order or signing request returns.
 */
package com.evdelix.uc_sdk_evdelix.pay;

import android.app.Activity;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.common.UnionSdkInfo;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.uc_sdk_evdelix.UnionUcSdk;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.dlhm_base.utils.UiUtil;
import com.seldalor.http_common.BHttpUtil;
import com.seldalor.http_common.callback.BHttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UcPayManager {

    /**
     * Entry point: the switch step must succeed before an order is placed, and an order must
     * succeed before signing starts.
     */
    public static void ucPay(final Activity context, SdkUserInfo sdkUserInfo, final UnionPayInfo payInfo, final UnionCallBack callBack) {

        UiUtil.showProgressDialog(context);

        // Puts the caller's callback on the ChannelPayManager singleton before any request starts,
        // so later code using that instance can reach it.
        ChannelPayManager.getInstance().payCallback = callBack;
        ChannelPayManager.getInstance().switchPayment(context, sdkUserInfo, payInfo, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                // Shown again for the order request and hidden in either order callback;
                // getPaySign hides it again when signing ends.
                UiUtil.showProgressDialog(context);

                ChannelPayManager.getInstance().pay(context, payInfo, new UnionCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        UiUtil.hideProgressDialog();
                        // optString returns "" rather than null when a key is absent, so an order
                        // reply without these fields still goes on to signing with empty values.
                        String orderSn = jsonObject.optString("order_sn");
                        String callbackUrl = jsonObject.optString("callback_url");

                        ChannelPayInfo channelPayInfo = new ChannelPayInfo();

                        channelPayInfo.setAmount("pay_type=51");
                        channelPayInfo.setCallBackUrl(callbackUrl);
                        channelPayInfo.setOutTradeNo(orderSn);
                        channelPayInfo.setProductDesc(payInfo.getProductDesc());
                        channelPayInfo.setProductName(payInfo.getProductName());
                        channelPayInfo.setTotleChange(payInfo.getTotleChange());
                        // Hands over the caller's original callback, so signing or SDK errors
                        // reach it directly.
                        pay(context,channelPayInfo, callBack);
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        UiUtil.hideProgressDialog();
                        HmLogUtils.d("pay onFailure:下单失败");
                        // Any order failure is reported as code 20, whatever code the order call
                        // gave; only its message is kept.
                        callBack.onFailure(20, errMsg);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String errMsg) {
                // A switch failure passes the code and message through unchanged, and no order is
                // placed.
                callBack.onFailure(code, errMsg);
            }
        });
    }

    /**
     * Builds the signing parameters, posts them, and hides the progress dialog on both outcomes
     * before forwarding the "content" string or the error.
     */
    private static void getPaySign(ChannelPayInfo channelPayInfo, final UnionCallBack<String> callBack) {

        Map<String, Object> paySignParams = getPaySignParams(channelPayInfo);
        requestUCPaySign(UrlConstants.UC_PAY_SIGN, paySignParams, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                UiUtil.hideProgressDialog();
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                UiUtil.hideProgressDialog();
                callBack.onFailure(code, errMsg);
            }
        });
    }

    private static Map<String, Object> getPaySignParams(ChannelPayInfo channelPayInfo) {
        // TreeMap keeps the keys sorted, so iteration and the logged JSON follow the order amount,
        // callbackInfo, cpOrderId, game_id, notifyUrl, open_id, signType.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("callbackInfo", UnionSdkInfo.getInstance().getAppId());
        // This must use the same amount expression as the pay parameters built in pay(), so the
        // signed amount and the paid amount agree.
        orderParams.put("amount", channelPayInfo.getTotleChange() / 100);//元为单位
        orderParams.put("notifyUrl", channelPayInfo.getCallBackUrl());
        orderParams.put("cpOrderId", channelPayInfo.getOutTradeNo());
        // The signing request names the user by the UC session id as open_id; the pay call uses
        // the accountId returned by the signing server instead.
        orderParams.put("open_id", UnionUcSdk.getInstance().getSId());
        orderParams.put("signType", "MD5");
        orderParams.put("game_id", UnionUcSdk.getInstance().getUcAppid());
        HmLogUtils.d("orderParams = " + GsonCreator.create().toJson(orderParams));
        return orderParams;
    }

    /**
     * Gets a signature for the order, then starts the UC SDK payment with it; a signing failure is
     * forwarded with its original code.
     */
    private static void pay(final Activity context, final ChannelPayInfo channelPayInfo, final UnionCallBack callBack) {

       getPaySign(channelPayInfo, new UnionCallBack<String>() {
           @Override
           public void onFailure(int code, String errMsg) {
               HmLogUtils.d("pay failure");
               callBack.onFailure(code, errMsg);
           }

           @Override
           public void onSuccess(final String contentStr) {

               // Both the JSON parsing and UCGameSdk pay run inside this Runnable on the
               // activity's UI thread, so their exceptions are caught here.
               context.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       try {
                           JSONObject jsonObject = new JSONObject(contentStr);
                           String sign = jsonObject.optString("sign");
                           // A content string missing "sign" or "accountId" still reaches the SDK
                           // call, with "" in their place.
                           String accountId = jsonObject.optString("accountId");

                           Map<String, Object> payparams = new HashMap<>();

                           payparams.put("callbackInfo", UnionSdkInfo.getInstance().getAppId());//自定义参数包
                           payparams.put("notifyUrl", channelPayInfo.getCallBackUrl());//接收支付结果通知的地址
                           // Stringified with "" + and divided by 100 exactly as in
                           // getPaySignParams.
                           payparams.put("amount", "" + (channelPayInfo.getTotleChange() / 100));//合作商订单中需要支付的总金额
                           payparams.put("cpOrderId", channelPayInfo.getOutTradeNo());//合作商订单ID
                           payparams.put("accountId", accountId);//游戏用户id
                           payparams.put("signType", "MD5");//签名类型

                           SDKParams sdkParams = new SDKParams();
                           sdkParams.putAll(payparams);
                           // The sign is added after putAll, so it sits next to the six fields it
                           // was computed for without being one of them.
                           sdkParams.put("sign", sign);

                           UCGameSdk.defaultSdk().pay(context, sdkParams);

                       } catch (Exception e) {
                           e.printStackTrace();
                           HmLogUtils.e("charge failed - Exception: " + e.toString() + "\n");
                           // A parse or SDK error inside the Runnable is reported as code -1 with
                           // the exception text.
                           callBack.onFailure(-1, e.toString());
                       }
                   }
               });

           }
       });
    }

    /**
     * 获取支付签名
     */
    private static void requestUCPaySign(String url, Map<String, Object> params, final UnionCallBack callBack) {

        // Only a reply with ret 1 and msg "success" counts as success, and only its "content"
        // string is passed on; every other reply fails with code -1, and network errors keep the
        // HTTP code.
        BHttpUtil.post(url, params, false, false, new BHttpCallback() {
            @Override
            public void onFailure(int code, IOException e) {

                HmLogUtils.w(e.toString());
                HmLogUtils.d("requestPaySign 网络错误～");
                callBack.onFailure(code, e.toString());
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt gives 0 when "ret" is missing, so such a reply fails with whatever
                    // "msg" holds.
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    if (ret == 1) {
                        // msg comes from optString and is never null, so equals cannot throw here.
                        if (msg.equals("success")) {
                            String content = jsonObject.optString("content");
                            callBack.onSuccess(content);
                        } else {
                            callBack.onFailure(-1, "数据异常");
                        }
                    } else {
                        // When ret is not 1, the server's own msg is passed on as the error text.
                        callBack.onFailure(-1, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON gets the same generic message as a ret-1 reply whose msg is
                    // not "success".
                    callBack.onFailure(-1, "数据异常");
                }
            }
        });
    }
}
