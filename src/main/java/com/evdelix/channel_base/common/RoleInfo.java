/*
 * Reports the cached role to the union server and only logs the outcome.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.seldalor.common_utils.HmLogUtils;

import java.util.Map;

import org.json.JSONObject;

public class RoleInfo {

    /**
     * Reports the cached role and server for the union user whose token is given; action is the
     * game's upload action.
     */
    public static void uploadRoleInfo(String unionUserId, String accessToken, int action) {
        // Params start from the cached game info's fields; the three puts below are added to them
        // and replace any field with the same key.
        Map<String, Object> params = ChannelRepertory.toParams(CacheManager.getInstance().getGameInfo());
        params.put("union_user_id", unionUserId);
        params.put("access_token", accessToken);
        // Stays an Integer in the map, unlike toParams' values, which are all strings.
        params.put("action", action);
        // The caller gets no result; success and failure only reach the log.
        ChannelRepertory.request(UrlConstants.ROLE_URL, params, new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                HmLogUtils.d("uploadRoleInfo success");
            }

            @Override
            public void onFailure(int code, String message) {
                HmLogUtils.w("uploadRoleInfo failed " + code + " " + message);
            }
        });
    }
}
