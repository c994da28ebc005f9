/*
 * Adapts UnionUcSdk to the SingleSDK channel interface: lifecycle hooks call super first and then
 * forward to the SDK, while init, login, logout, buy and exit turn SDK callbacks into
 * IDispatcherCb result codes. init must run first, because it registers the logout listener and
 * stores the activity that onLoginRsp later hands to the SDK. Logout results come through two
 * paths sharing the logoutCb field: the listener set in init and the check after the SDK call in
 * logout. Login reports an authorize code as the session; the server reply then arrives in
 * onLoginRsp, and its token and uid are passed back to the SDK.
 */
package com.evdelix.union.uc;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.ucnew_sdk_evdelix.UnionUcSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class EvdelixUcChannelAPI extends SingleSDKChannelAPI.SingleSDK {

    /**
     * Pending logout() callback; non-null only while a logout started by logout() is unanswered,
     * and cleared by whichever path reports it first.
     */
    private IDispatcherCb logoutCb;
    private String accessToken;
    private String union_user_id;
    /**
     * Set at the end of init; onLoginRsp passes it to the SDK, so it is null if init has not run.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        UnionUcSdk.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        UnionUcSdk.getInstance().onDestroy(activity);
    }

    @Override
    public void init(Activity activity, boolean debug, final IDispatcherCb cb) {
        LogUtil.d("UnionRebuild init");
        UnionUcSdk.getInstance().init(activity);
        UnionUcSdk.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("UnionRebuild setLogoutCallBack onSuccess");
                // A logout started by logout() gets code 22; an SDK-initiated logout with no
                // pending callback goes to the account listener instead, and nothing fires if no
                // listener is set.
                if (EvdelixUcChannelAPI.this.logoutCb != null) {
                    LogUtil.d("UnionRebuild logoutCb");
                    EvdelixUcChannelAPI.this.logoutCb.onFinished(22, null);
                    EvdelixUcChannelAPI.this.logoutCb = null;
                    return;
                }
                 if (EvdelixUcChannelAPI.this.accountActionListener != null) {
                     LogUtil.d("UnionRebuild accountActionListener");
                    EvdelixUcChannelAPI.this.accountActionListener.onAccountLogout();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Cleared like a success, so the pending logout() is answered once.
                if (EvdelixUcChannelAPI.this.logoutCb != null) {
                    EvdelixUcChannelAPI.this.logoutCb.onFinished(23, null);
                    EvdelixUcChannelAPI.this.logoutCb = null;
                }
            }
        });
        // Initialization is reported as done right after registering, without waiting for any SDK
        // result.
        cb.onFinished(0, null);
        mActivity = activity;
    }

    @Override
    public void login(Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        super.login(activity, cb, accountActionListener);
        LogUtil.d("UnionRebuild  login");
        UnionUcSdk.getInstance().login(activity, new UnionCallBack<UnionLoginInfo>() {

            @Override
            public void onSuccess(UnionLoginInfo loginInfo) {
                // The authorize code becomes the session ID and game_user_id becomes the uid; name
                // keeps DLUserInfo's default.
                String authorize_code = loginInfo.getAuthorize_code();
                LogUtil.i("UnionRebuild authorize_code: " + authorize_code);
                DLUserInfo dlUserInfo = new DLUserInfo();
                dlUserInfo.sessionID = authorize_code;
                dlUserInfo.uid = loginInfo.getGame_user_id();
                JSONObject res = JsonMaker.makeLoginResponse(dlUserInfo.uid, dlUserInfo.name, dlUserInfo.sessionID, mChannelId, false, "");
                LogUtil.d("userInfo = " + res);
                cb.onFinished(0, res);

            }

            @Override
            public void onFailure(int code, String message) {
                // Any SDK login failure is reported as code 4, dropping the SDK's code and
                // message.
                cb.onFinished(4, null);
            }
        });
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        LogUtil.d("UnionRebuild logout");
        // Must be set before the SDK call, because the listener from init may answer and clear it
        // during that call.
        this.logoutCb = cb;
        UnionUcSdk.getInstance().logout(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        // Reported here only when the SDK logout callback has not answered cb already.
        if (this.logoutCb != null) {
            // Cleared before cb runs, so an SDK logout event arriving later reaches the account
            // listener instead of this callback.
            this.logoutCb = null;
            cb.onFinished(22, null);
        }
    }

    @Override
    public void buy(Activity activity, String outTradeNo, String roleId, String roleName, String serverName,
                    String serverId, String extraInfo, String pid, String productId, String productName,
                    int price, int origPrice, String notifyUrl, String uid, final IDispatcherCb cb) {
        UnionPayInfo unionPayInfo = new UnionPayInfo();
        unionPayInfo.setOutTradeNo(outTradeNo);
        unionPayInfo.setRoleId(roleId);
        unionPayInfo.setRoleName(roleName);
        unionPayInfo.setServerId(serverId);
        // pid goes into the product name and productName into the description; serverName,
        // extraInfo and uid are not forwarded.
        unionPayInfo.setProductName(pid);
        unionPayInfo.setProductId(productId);
        unionPayInfo.setProductDesc(productName);
        unionPayInfo.setProductAccount(price);
        unionPayInfo.setTotleChange(origPrice);
        unionPayInfo.setCallBackUrl(notifyUrl);
        UnionUcSdk.getInstance().pay(activity, unionPayInfo, new UnionCallBack() {
            @Override
            public void onSuccess(Object object) {
                cb.onFinished(0, null);
            }

            @Override
            public void onFailure(int code, String message) {
                // Every pay failure maps to code 11, whatever code the SDK gives.
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public boolean onLoginRsp(String originLoginRsp) {
        LogUtil.d("UnionRebuild loginRsp >>>>>>" + originLoginRsp);
        try {
            JSONObject loginrsp = new JSONObject(originLoginRsp);
            // getJSONObject and getString throw when loginInfo, token or uid is missing; the
            // exception is only printed and super.onLoginRsp still runs, so the SDK is simply not
            // told.
            JSONObject loginInfo = loginrsp.getJSONObject("loginInfo");
            accessToken = loginInfo.getString("token");
            union_user_id = loginInfo.getString("uid");
            SdkUserInfo sdkUserInfo = new SdkUserInfo();
            sdkUserInfo.setAccess_token(accessToken);
            sdkUserInfo.setUnion_user_id(union_user_id);
            UnionUcSdk.getInstance().onLoginRsp(mActivity, sdkUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onLoginRsp(originLoginRsp);
    }

    @Override
    public void uploadUserData(Activity activity, JSONObject userDataJson) {
        super.uploadUserData(activity, userDataJson);
        UnionUcSdk.getInstance().uploadUserData(activity, userDataJson);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        UnionUcSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        UnionUcSdk.getInstance().onStop(activity);
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        UnionUcSdk.getInstance().exit(activity, new UnionCallBack() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.d("UnionRebuild exit onExitGame 退出游戏");
                JSONObject r = new JSONObject();
                try {
                    r.put("msg", "退出游戏");
                    r.put("content", 32);
                    r.put("extra", "");
                    // With a non-null activity, System.exit(0) ends the process here, so the code
                    // 25 callback below runs only when activity is null.
                    if (activity != null) {
                        activity.finish();
                        System.exit(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onFinished(25, r);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    @Override
    public void openUserCenter(Activity activity, IDispatcherCb cb) {

    }
}
