/*
 * Builds the login result JSON that the game receives.
 */
package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * The login result the game receives; the game server verifies session_id with the union
     * server.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channelId,
                                               boolean switchAccount, String extra) {
        // Keys are snake_case; GameActivity reads session_id from here and sends it to its server
        // for verification.
        JSONObject response = new JSONObject();
        try {
            // org.json drops a key whose value is null, so makeLoginResponse with a null extra
            // gives an object without "extra".
            response.put("uid", uid);
            response.put("name", name);
            response.put("session_id", sessionID);
            response.put("channel_id", channelId);
            response.put("switch_account", switchAccount);
            response.put("extra", extra);
        } catch (JSONException e) {
            // On failure the object is still returned, holding only the keys put before the error.
            LogUtil.e("makeLoginResponse " + e);
        }
        return response;
    }
}
