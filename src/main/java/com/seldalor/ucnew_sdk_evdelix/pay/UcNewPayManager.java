/*
 * Runs a two-stage payment. ucPay places an order through the shared ChannelPayManager and builds
 * a ChannelPayInfo from the returned order_info. pay then has the server sign that order through
 * getPaySign, getPaySignParams and requestUCPaySign, and hands the signed fields to UCGameSdk.
 * Each stage reports a failure straight to the caller's UnionCallBack and stops there; callBack
 * never receives onSuccess from this class.
 */
package com.seldalor.ucnew_sdk_evdelix.pay;

import android.app.Activity;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.evdelix.channel_base.bean.ChannelPayInfo;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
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

public class UcNewPayManager {
    /**
     * Stores callBack on ChannelPayManager before ordering. On success, the order number and
     * callback URL, together with the caller's product name, description and total, become the
     * ChannelPayInfo that goes on to signing.
     */
    public static void ucPay(final Activity context, SdkUserInfo sdkUserInfo, final UnionPayInfo payInfo, final UnionCallBack callBack) {
        UiUtil.showProgressDialog(context);
        ChannelPayManager.getInstance().payCallback = callBack;
        ChannelPayManager.getInstance().pay(context, payInfo, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UiUtil.hideProgressDialog();
                JSONObject orderInfo = jsonObject.optJSONObject("order_info");
                String order_sn = orderInfo.optString("order_sn");
                String callback = orderInfo.optString("callback");
                ChannelPayInfo pay_info = new ChannelPayInfo();
                pay_info.setAmount("pay_type=51");
                pay_info.setCallBackUrl(callback);
                pay_info.setOutTradeNo(order_sn);
                pay_info.setProductDesc(payInfo.getProductDesc());
                pay_info.setProductName(payInfo.getProductName());
                pay_info.setTotleChange(payInfo.getTotleChange());
                UcNewPayManager.pay(context, pay_info, callBack);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                UiUtil.hideProgressDialog();
                HmLogUtils.d("pay onFailure:下单失败");
                // A failed order is always reported with code 20, whatever code the order request
                // gave, and the original message is kept.
                callBack.onFailure(20, errorMsg);
            }
        });
    }

    /**
     * Hides the progress dialog on either outcome, then passes the signed content string, or the
     * failure, on unchanged.
     */
    private static void getPaySign(ChannelPayInfo payInfo, final UnionCallBack<String> callBack) {
        Map<String, Object> orderParams = getPaySignParams(payInfo);
        requestUCPaySign(UrlConstants.UC_PAY_SIGN, orderParams, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String contentStr) {
                UiUtil.hideProgressDialog();
                callBack.onSuccess(contentStr);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                UiUtil.hideProgressDialog();
                callBack.onFailure(code, errorMsg);
            }
        });
    }

    /**
     * The TreeMap iterates its keys in sorted order: accountId, amount, cpOrderId, signType.
     * accountId is added only when the login info and its extra map both exist and the map holds
     * account_id.
     */
    private static Map<String, Object> getPaySignParams(ChannelPayInfo payInfo) {
        Map<String, Object> orderParams = new TreeMap<>();
        // The order total is divided by 100 before it is sent as amount, so a total of 600 is sent
        // as 6.
        orderParams.put("amount", payInfo.getTotleChange() / 100);
        orderParams.put("cpOrderId", payInfo.getOutTradeNo());
        orderParams.put("signType", "MD5");
        UnionLoginInfo loginInfo = ChannelPayManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            Map extraMap = loginInfo.getExtra();
            if (extraMap != null && extraMap.get("account_id") != null) {
                orderParams.put("accountId", extraMap.get("account_id"));
            }
        }
        HmLogUtils.d("orderParams = " + GsonCreator.create().toJson(orderParams));
        return orderParams;
    }

    private static void pay(final Activity context, ChannelPayInfo payInfo, final UnionCallBack callBack) {
        getPaySign(payInfo, new UnionCallBack<String>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                HmLogUtils.d("pay failure");
                callBack.onFailure(code, errorMsg);
            }

            @Override
            public void onSuccess(final String contentStr) {
                // The signed content arrives through the HTTP callback, so parsing and the SDK pay
                // call are posted to the activity's UI thread. Failures raised here, from bad JSON
                // or from the SDK call, are also reported from that thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject contentJson = new JSONObject(contentStr);
                            String paySign = contentJson.optString("sign");
                            // optString turns a missing key into an empty string, so all six
                            // fields are always present. The sign is put in separately, after the
                            // signed fields.
                            Map<String, String> params = new HashMap<>();
                            params.put("callbackInfo", contentJson.optString("callbackInfo"));
                            params.put("notifyUrl", contentJson.optString("notifyUrl"));
                            params.put("amount", contentJson.optString("amount"));
                            params.put("cpOrderId", contentJson.optString("cpOrderId"));
                            params.put("accountId", contentJson.optString("accountId"));
                            params.put("signType", contentJson.optString("signType"));
                            SDKParams mSDKParams = new SDKParams();
                            HashMap<String, Object> sdkParams = new HashMap<>();
                            sdkParams.putAll(params);
                            mSDKParams.putAll(sdkParams);
                            mSDKParams.put("sign", paySign);
                            UCGameSdk.defaultSdk().pay(context, mSDKParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HmLogUtils.e("charge failed - Exception: " + e.toString() + "\n");
                            callBack.onFailure(-1, e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Success needs ret equal to 1 and msg exactly "success"; the content field is then passed on
     * as a raw string. For example, ret 1 with msg "ok" fails with the fixed data-error text,
     * while ret 0 fails with the server's own msg. An unparseable body also gives the data-error
     * text, and all of these use code -1.
     */
    private static void requestUCPaySign(String url, Map<String, Object> orderParams, final UnionCallBack callback) {
        BHttpUtil.post(url, orderParams, true, true, new BHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject dataJson = new JSONObject(response);
                    int ret = dataJson.optInt("ret");
                    String msg = dataJson.optString("msg");
                    if (ret != 1) {
                        callback.onFailure(-1, msg);
                    } else if (!msg.equals("success")) {
                        callback.onFailure(-1, "数据异常");
                    } else {
                        callback.onSuccess(dataJson.optString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(-1, "数据异常");
                }
            }

            @Override
            public void onFailure(int code, IOException e) {
                HmLogUtils.w(e.toString());
                HmLogUtils.d("requestPaySign 网络错误～");
                callback.onFailure(code, e.toString());
            }
        });
    }
}
