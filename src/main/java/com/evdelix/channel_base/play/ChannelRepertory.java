package com.evdelix.channel_base.play;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.google.gson.JsonElement;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.http_common.BHttpUtil;
import com.seldalor.http_common.callback.BHttpCallback;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the union server. Every answer is {"ret":1,"msg":"success","content":...} or
 * {"ret":0,"msg":"why"}.
 */
public class ChannelRepertory {

    /**
     * Exchanges the channel's session id for the union login; the login also goes to
     * ChannelPayManager.
     */
    public static void authLogin(String sessionID, String channelId, final UnionCallBack<UnionLoginInfo> callBack) {
        Map<String, Object> params = new TreeMap<>();
        params.put("session_id", sessionID);
        params.put("channel_id", channelId);
        request(UrlConstants.LOGIN_URL, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                UnionLoginInfo loginInfo = GsonCreator.create().fromJson(content.toString(), UnionLoginInfo.class);
                ChannelPayManager.getInstance().setLoginInfo(loginInfo);
                callBack.onSuccess(loginInfo);
            }

            @Override
            public void onFailure(int code, String message) {
                callBack.onFailure(code, message);
            }
        });
    }

    /**
     * Posts params with the common params and the sign; content goes to onSuccess, a refusal's ret
     * and msg or a network failure to onFailure.
     */
    public static void request(String url, Map<String, Object> params, final UnionCallBack<JSONObject> callBack) {
        BHttpUtil.post(url, params, true, true, new BHttpCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject answer;
                try {
                    answer = new JSONObject(response);
                } catch (JSONException e) {
                    callBack.onFailure(-1, "数据异常");
                    return;
                }
                if (answer.optInt("ret") == 1) {
                    callBack.onSuccess(answer.optJSONObject("content"));
                } else {
                    callBack.onFailure(answer.optInt("ret"), answer.optString("msg"));
                }
            }

            @Override
            public void onFailure(int code, IOException e) {
                callBack.onFailure(code, e.toString());
            }
        });
    }

    /**
     * A bean's non-null fields as request params, under the fields' names.
     */
    public static Map<String, Object> toParams(Object bean) {
        Map<String, Object> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : GsonCreator.create().toJsonTree(bean).getAsJsonObject().entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        return params;
    }
}
