/*
 * Connects the UC game SDK to the shared channel base. init registers the event receivers and
 * starts UC initialisation, and from then on the receivers' annotated handlers drive the flow. A
 * login request waits until init has succeeded. When UC reports a login, the session id is stored
 * and exchanged through ChannelRepertory.authLogin, whose result goes to the saved login callback.
 * onLoginRsp then keeps the user info that payment and role reporting need. Logout, exit and
 * account-switch events reach callbacks saved by the matching calls.
 */
package com.evdelix.uc_sdk_evdelix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.evdelix.channel_base.bean.UnionGameInfo;
import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.interfaces.BaseUnionSdk;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.XmlUtil;
import com.seldalor.dlhm_base.utils.UiUtil;

import org.json.JSONObject;

public abstract class UnionUcBaseSdk extends BaseUnionSdk implements IUnionUcInterface {
    /**
     * Null until onLoginRsp runs; while it is null, uploadUserData skips the role report and the
     * subclass refuses payment.
     */
    protected SdkUserInfo mUnionUserInfo;

    /**
     * Read from the UC_APPID setting in ucSdkInit, -1 when it is missing, and given to UC as the
     * game id.
     */
    private int ucAppid;
    private String sId = "";


    private Activity mActivity;
    private boolean isLandscape;


    /**
     * Set when login is asked for before init has finished, so that the init-success handler
     * starts the login itself and then clears it.
     */
    private boolean mNeedAutoCallLogin = false;
    private boolean mInitFinish = false;
    /**
     * Counts init retries; onInitFailed schedules another attempt only while the value before the
     * increment is below 3.
     */
    private int mInitRetries = 0;

    /**
     * Bound to the main looper, so delayed init retries run on the main thread.
     */
    private Handler handler;
    private UnionCallBack loginCallBack;
    private UnionCallBack exitCallBack;
    private UnionCallBack mLogoutCallback;


    /**
     * Keeps the activity for all later UC calls, and registers receiver before ucSdkInit so it is
     * already listening when UC reports the init result.
     */
    @Override
    public void init(Activity activity) {
        super.init(activity);
        this.mActivity = activity;

        handler = new Handler(Looper.getMainLooper());
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ucSdkInit();
    }


    private void ucSdkInit() {
        // XmlUtil reads both values through the activity; the landscape flag picks LANDSCAPE or
        // PORTRAIT as the UC orientation.
        ucAppid = XmlUtil.getIntValue(mActivity, "UC_APPID", -1);
        isLandscape = XmlUtil.getBooleanValue(mActivity, "LANDSCAPE");

        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setGameId(ucAppid);

        // 关于是横竖屏游戏：如果当前的游戏是横屏游戏，则：UCOrientation.LANDSCAPE，
        //  否则为：UCOrientation.PORTRAIT(正常竖屏游戏通用);
        HmLogUtils.e("横屏 = " + (isLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT));
        paramInfo.setOrientation(isLandscape ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", paramInfo);
        // eventReceiver is registered only when initSdk returns normally; a missing-activity
        // exception is only printed, and nothing is retried from here.
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    //监听
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // Hands this event to the saved logout callback with null, the same call that logout makes
        // after signing out of UC.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(final String arg1) {
            HmLogUtils.d("uc eventReceiver ON_ACCOUNT_SWITCH_REQUEST");

            if (mLogoutCallback != null) {
                mLogoutCallback.onSuccess(null);
            }
        }
    };


    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            HmLogUtils.d("onInitSucc");
            // Marks init as done so later login calls go straight to ucLogin; a login that was
            // asked for earlier is started here once, and its flag is cleared first.
            mInitFinish = true;
            if (mNeedAutoCallLogin) {
                mNeedAutoCallLogin = false;
                ucLogin();
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            HmLogUtils.d("onInitFailed=" + message);
            Toast.makeText(mActivity, "init failed", Toast.LENGTH_SHORT).show();
            // A failed init is tried again after 3 s, at most 3 times.
            if (mInitRetries++ < 3) {
                // Example: the first three failures see counts 0, 1 and 2 and each schedule
                // ucSdkInit after 3000 ms; the fourth failure sees 3 and stops.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ucSdkInit();
                    }
                }, 3000);
            }
        }


        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            HmLogUtils.d("onLoginSucc=" + sid);
            // The session id is kept for getSId and sent to authLogin with channel id "0"; the
            // outcome reaches the game through loginCallBack.
            setSId(sid);
            autoLogin(sid, "0");
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String message) {
            // A failed UC login is only logged; loginCallBack is not called here.
            HmLogUtils.d("onLoginFailed=" + message);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {

        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }

        @Subscribe(event = 15)
        private void onExit(String arg1) {
            // Notifies only when exit has stored a callback; the null argument carries no data.
            if (exitCallBack != null) {
                exitCallBack.onSuccess(null);
            }
        }

        @Subscribe(event = 16)
        private void onExitCanceled(final String arg1) {

        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // 此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准
            if (orderInfo != null) {
                // The order fields are only written to the log; no payment callback is told.
                StringBuilder tipText = new StringBuilder();
                tipText.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                        .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                        .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                        .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                HmLogUtils.d("ucpay 此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + tipText);
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder tipText = new StringBuilder();
                tipText.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                        .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                        .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                        .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                // Closing the payment screen shows a toast and logs the order; no callback is
                // told.
                UiUtil.showShortToast(mActivity, "支付界面关闭");
                HmLogUtils.d("ucpay 支付界面关闭: callback orderInfo = " + tipText);
            }
        }
    };

    // -------------------------------------基本回调---------------------------------------- //

    @Override
    public void showChannelRealNameUI() {

    }

    @Override
    public void login(Context context, final UnionCallBack callBack) {
        // The callback is stored even on the early failure. If init later succeeds and the
        // automatic login completes, it can then receive onSuccess after the onFailure sent here.
        loginCallBack = callBack;
        if (!mInitFinish) {
            loginCallBack.onFailure(-1, "初始化未完成");
            mNeedAutoCallLogin = true;
            return;
        }
        HmLogUtils.d("uc_login");
        ucLogin();
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        if (unionCallBack == null) {
            // A null callback is refused with an exception rather than stored.
            throw new RuntimeException("UnionSDK logout fail,UnionCallBack can not be null");
        }
        mLogoutCallback = unionCallBack;
    }

    @Override
    public void logout(Context context, UnionCallBack unionCallBack) {
        // UC调用注销方法
        try {
            // Both UC exceptions are rethrown unchecked, so the local callback below is skipped
            // whenever the UC logout call throws.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException e) {
            throw new RuntimeException(e);
        } catch (AliNotInitException e) {
            throw new RuntimeException(e);
        }

        // The saved callback gets success and the base class's second-login flag is cleared; both
        // happen only if a logout callback has been set.
        if (mLogoutCallback != null) {
            mLogoutCallback.onSuccess(null);
            isSecondLoginSuccess = false;
        }
    }

    @Override
    public void exit(Activity activity, UnionCallBack unionCallBack) {
        super.exit(activity, unionCallBack);
        // Stored for the exit event handler; exceptions from UC exit are swallowed, and in that
        // case the callback is not called.
        exitCallBack = unionCallBack;
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliNotInitException e) {

        } catch (AliLackActivityException e) {
        }
    }

    @Override
    public void uploadUserData(Activity activity, JSONObject data) {

        super.uploadUserData(activity, data);
        // A null payload runs only the base upload.
        if (data == null) {
            return;
        }
        // The "action" value decides the branch and is passed on with the report. Action 4 skips
        // caching and reporting.
        int action = data.optInt("action");
        // Example: {"action":2,"roleID":"7"} caches the role and, once user info exists, reports
        // it with action 2, while {"action":4} caches nothing. A missing action reads as 0 and
        // follows the non-4 branch.
        if (action != 4) {
            UnionGameInfo gameInfo = new UnionGameInfo();
            HmLogUtils.d("" + data);
            gameInfo.setRole_id(data.optString("roleID"));
            gameInfo.setRole_level(data.optString("roleLevel"));
            gameInfo.setRole_name(data.optString("roleName"));
            gameInfo.setServer_id(data.optString("serverID"));
            gameInfo.setServer_name(data.optString("serverName"));
            // Cached before the report, so the role data is kept even when no user info exists
            // yet.
            CacheManager.getInstance().setGameInfo(gameInfo);
            HmLogUtils.d("gameInfo:" + gameInfo.toString());
            if (mUnionUserInfo != null) {
                reportRoleInfo(mUnionUserInfo.getUnion_user_id(), mUnionUserInfo.getAccess_token(), action);
            }
        }
    }

    // ----------------------------------Activity回调----------------------------------------//

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        HmLogUtils.d("onStop onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Removes the receiver registered in init.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onLoginRsp(Context context, SdkUserInfo userInfo) {
        super.onLoginRsp(context, userInfo);
        HmLogUtils.d("onLoginRsp " + userInfo.toString());
        // Stored for pay and uploadUserData; a later login response replaces it.
        mUnionUserInfo = userInfo;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 仅转发请求码为262626的权限回调
        if (requestCode != 262626) {
            return;
        }
        // Forwards to the callback held by PermissionUtils, if one is set.
        if (PermissionUtils.mPermissionCallback != null) {
            PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Sends the UC session to ChannelRepertory.authLogin and relays success or failure to
     * whichever loginCallBack is set when the reply arrives.
     */
    private void autoLogin(String sessionID, String channel_id) {
        ChannelRepertory.authLogin(sessionID, channel_id, new UnionCallBack<UnionLoginInfo>() {
            @Override
            public void onSuccess(UnionLoginInfo info) {
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (loginCallBack != null) {
                    loginCallBack.onFailure(errorCode, message);
                }
            }
        });
    }

    /**
     * Description :联运登录
     */
    private void ucLogin() {
        try {
            // Both UC exceptions are ignored, so if the login call fails to start, the login
            // callback gets no result.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }

    }


    /**
     * Holds the session id from the last UC login, and is empty before any login.
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }


    public int getUcAppid() {
        return ucAppid;
    }

    public void setUcAppid(int ucAppid) {
        this.ucAppid = ucAppid;
    }


    /**
     * Returns the flag kept by the base class, which logout in this class clears.
     */
    @Override
    public boolean isSecondLoginSuccess() {
        return isSecondLoginSuccess;
    }

}
