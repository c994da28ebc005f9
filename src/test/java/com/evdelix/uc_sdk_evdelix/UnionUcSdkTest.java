/*
 * Robolectric tests for the com.evdelix.uc_sdk_evdelix UnionUcSdk. Each test starts from
 * TestSupport.freshActivity plus a finished first and second login, then checks payment, the role
 * upload to the local union server, and the privacy flag that the application sets.
 */
package com.evdelix.uc_sdk_evdelix;

import android.app.Activity;

import com.evdelix.channel_base.application.BaseHcApplication;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.union.TestSupport;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older SDK variant against the UC and union server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionUcSdkTest {

    private Activity activity;
    private final UnionUcSdk sdk = UnionUcSdk.getInstance();
    private SdkUserInfo user;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.freshActivity();
        // The second login uses the authorize code from the first login, so the returned user
        // carries the union user id that the server stores roles under.
        user = TestSupport.secondLogin(sdk, activity, TestSupport.login(sdk, activity));
    }

    @Test
    public void payRunsSwitchOrderAndSignThenUcPay() throws Exception {
        // onFailure throws so that a refused order fails the test; success needs no action because
        // the test waits on the toast instead.
        sdk.pay(activity, TestSupport.payInfo(), new UnionCallBack() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        // Waits until the latest toast equals the text shown when the payment screen closes.
        TestSupport.await(() -> "支付界面关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadUserDataStoresTheRoleOnTheServer() throws Exception {
        sdk.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r1\",\"roleName\":\"Knight\",\"serverID\":\"s1\"}"));
        TestSupport.await(() -> TestSupport.server.role(user.getUnion_user_id()) != null);
        // The server keeps the role as JSON with sorted keys and every value as a string: action 1
        // becomes "1", and the level and server name, absent from the upload, become empty.
        assertEquals("{\"action\":\"1\",\"role_id\":\"r1\",\"role_level\":\"\",\"role_name\":\"Knight\",\"server_id\":\"s1\",\"server_name\":\"\"}",
                TestSupport.server.role(user.getUnion_user_id()));
    }

    /**
     * Config replaces the test application with the channel's application class, so its onCreate
     * has already run when the test starts.
     */
    @Test
    @Config(application = UnionUcApplicaiton.class)
    public void applicationCountsThePrivacyAgreementAsGiven() {
        // The flag is stored through PreferenceUtil as the string "true", so it is compared as
        // text.
        assertEquals("true", PreferenceUtil.getString(RuntimeEnvironment.getApplication(), BaseHcApplication.PRIVACY_AGREED));
    }
}
