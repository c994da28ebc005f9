/*
 * Singleton channel SDK that adds role reporting and payment on top of the UC base class. Role
 * reports go straight to RoleInfo. Payment first checks that the login response has stored user
 * info. It then copies the user's access token and the platform channel into the pay info and
 * hands everything to UcPayManager.
 */
package com.evdelix.uc_sdk_evdelix;

import android.app.Activity;

import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.common.RoleInfo;
import com.evdelix.channel_base.constants.ChannelConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.uc_sdk_evdelix.base.UnionUcBaseSdk;
import com.evdelix.uc_sdk_evdelix.pay.UcPayManager;
import com.seldalor.common_utils.HmLogUtils;

/**
 * <p>
 * Desc:UC SDK
 * </p>
 */
public class UnionUcSdk extends UnionUcBaseSdk {

    private static UnionUcSdk mInstance;

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads from each building one.
     */
    public static UnionUcSdk getInstance() {
        if (null == mInstance) {
            synchronized (UnionUcSdk.class) {
                if (null == mInstance) {
                    mInstance = new UnionUcSdk();
                }
            }
        }
        return mInstance;
    }

    private UnionUcSdk() {
    }


    @Override
    public void reportRoleInfo(String unionUserId, String accessToken, int action) {
        RoleInfo.uploadRoleInfo(unionUserId, accessToken, action);
    }

    @Override
    public void pay(final Activity activity, UnionPayInfo info, final UnionCallBack callBack) {
        // mUnionUserInfo is set only by onLoginRsp. Until then the payment fails at once.
        if (mUnionUserInfo == null) {
            HmLogUtils.d("pay...... please second login first");
            callBack.onFailure(-1, "please second login first");
            return;
        }
        // Both values are written into the caller's info object, so the caller sees it changed
        // after the call.
        info.setAccessToken(mUnionUserInfo.getAccess_token());
        info.setPlatform_id(ChannelConstants.mInstance().mPlatformChannel);
        UcPayManager.ucPay(activity, mUnionUserInfo, info, callBack);
    }

}
