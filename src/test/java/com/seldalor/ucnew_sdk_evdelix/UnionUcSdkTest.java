/*
 * Robolectric tests run the UnionUcSdk from getInstance through init, login, second login, pay,
 * role upload and logout on a fresh activity each time. Every outcome is written into results as
 * text, so an assertion on the list checks both the order and the content of the callbacks. Steps
 * that finish later are awaited with TestSupport.await on a condition over results, the latest
 * toast or the log. A test that needs a signed-in user builds it first with TestSupport.login and
 * secondLogin.
 */
package com.seldalor.ucnew_sdk_evdelix;

import android.app.Activity;
import android.os.Looper;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.union.TestSupport;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.XmlUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ucnew SDK against the UC and union server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionUcSdkTest {

    private Activity activity;
    private UnionUcSdk sdk;
    /**
     * Each callback appends "success <result>" or "failure <code> <message>", so comparing with a
     * whole list also proves that no other callback fired.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * One shared callback for every call in a test keeps that test's whole history in one list.
     */
    private final UnionCallBack<Object> callBack = new UnionCallBack<Object>() {
        @Override
        public void onSuccess(Object result) {
            results.add("success " + result);
        }

        @Override
        public void onFailure(int code, String message) {
            results.add("failure " + code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.freshActivity();
        sdk = UnionUcSdk.getInstance();
    }

    @Test
    public void loginBeforeUcInitFailsAtOnceAndIsReplayedAfterIt() throws Exception {
        sdk.onCreate(activity);
        sdk.init(activity);
        sdk.login(activity, callBack);
        // The login fails synchronously: results already holds exactly this one entry when login
        // returns.
        assertEquals(List.of("failure -1 初始化未完成"), results);

        // The second entry comes without a second login call, so the waiting login is replayed
        // once UC init completes. Its text must equal the login info that ChannelPayManager then
        // holds.
        TestSupport.await(() -> results.size() == 2);
        UnionLoginInfo loginInfo = ChannelPayManager.getInstance().getLoginInfo();
        assertEquals("success " + loginInfo, results.get(1));
        assertFalse(loginInfo.getAuthorize_code().isEmpty());
        assertFalse(loginInfo.getGame_user_id().isEmpty());
        assertNotNull(loginInfo.getExtra().get("account_id"));
    }

    @Test
    public void payWaitsForTheSecondLoginAndNeedsAValidToken() throws Exception {
        UnionLoginInfo loginInfo = TestSupport.login(sdk, activity);
        sdk.pay(activity, TestSupport.payInfo(), callBack);
        assertEquals(List.of("failure -1 please second login first"), results);
        // A pay refused before the second login leaves no pay callback stored.
        assertNull(ChannelPayManager.getInstance().payCallback);

        // A token the server never issued passes the local check, but the server refuses the
        // order, which reaches the caller as code 20.
        SdkUserInfo forged = new SdkUserInfo();
        forged.setAccess_token("forged");
        sdk.onLoginRsp(activity, forged);
        sdk.pay(activity, TestSupport.payInfo(), callBack);
        TestSupport.await(() -> results.contains("failure 20 invalid token"));

        TestSupport.secondLogin(sdk, activity, loginInfo);
        assertTrue(sdk.isSecondLoginSuccess());
        sdk.pay(activity, TestSupport.payInfo(), callBack);
        // UC's pay screen got the signed order and the user left it unpaid.
        TestSupport.await(() -> "支付界面关闭".equals(ShadowToast.getTextOfLatestToast()));
        // The order signed by the server reaches UC with the amount 6.0, as shown in the HmLog
        // log.
        assertTrue(ShadowLog.getLogsForTag("HmLog").stream().anyMatch(log -> log.msg.contains("'orderAmount':'6.0'")));
        // The callback stays stored for UC's later payment result.
        assertSame(callBack, ChannelPayManager.getInstance().payCallback);
    }

    @Test
    public void paySignFailuresReachTheCaller() throws Exception {
        TestSupport.secondLogin(sdk, activity, TestSupport.login(sdk, activity));
        String signUrl = UrlConstants.UC_PAY_SIGN;
        // Sending the sign request to /user/verify gets a server refusal, whose msg reaches the
        // caller with code -1.
        UrlConstants.UC_PAY_SIGN = signUrl.replace("/uc/pay_sign", "/user/verify");
        sdk.pay(activity, TestSupport.payInfo(), callBack);
        TestSupport.await(() -> results.contains("failure -1 invalid authorize_code"));

        // A path with no route answers HTTP 404, which reaches the caller as code 404 with the
        // exception's text.
        UrlConstants.UC_PAY_SIGN = signUrl.replace("/uc/pay_sign", "/uc/missing");
        sdk.pay(activity, TestSupport.payInfo(), callBack);
        TestSupport.await(() -> results.contains("failure 404 java.io.IOException: HTTP 404"));
    }

    @Test
    public void failedUcInitIsTriedAgainThreeTimesAfterAPause() throws Exception {
        Field field = XmlUtil.class.getDeclaredField("sConfig");
        field.setAccessible(true);
        // Reading one value first makes XmlUtil load sConfig before the field is read.
        XmlUtil.getStringValue(activity, "UC_APPID");
        Properties config = (Properties) field.get(null);
        // Without UC_APPID, UC init fails. The finally block puts the value back for the tests
        // that follow.
        Object ucAppId = config.remove("UC_APPID");
        try {
            sdk.init(activity);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 50; i++) {
                looper.runOneTask();
            }
            // One toast for each failed try: the first try plus three retries.
            assertEquals(4, ShadowToast.shownToastCount());
        } finally {
            config.put("UC_APPID", ucAppId);
        }
    }

    @Test
    public void uploadUserDataCachesTheRoleButNotForAction4() throws Exception {
        sdk.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r1\",\"serverName\":\"S1\"}"));
        // An action 4 report leaves the cache alone, so r1 and S1 stay. Input keys such as roleID
        // are cached as role_id.
        sdk.uploadUserData(activity, new JSONObject("{\"action\":4,\"roleID\":\"r2\",\"serverName\":\"S2\"}"));
        String cached = CacheManager.getInstance().getGameInfo().toString();
        assertTrue(cached.contains("\"role_id\":\"r1\""));
        assertTrue(cached.contains("\"server_name\":\"S1\""));
    }

    @Test
    public void logoutNeedsALogoutCallbackToEndTheSecondLogin() throws Exception {
        TestSupport.secondLogin(sdk, activity, TestSupport.login(sdk, activity));
        sdk.logout(activity, callBack);
        // With no logout callback set, logout leaves the second login in place and adds nothing to
        // results.
        assertTrue(sdk.isSecondLoginSuccess());

        // A null logout callback is rejected with an exception.
        assertThrows(RuntimeException.class, () -> sdk.setLogoutCallBack(null));
        sdk.setLogoutCallBack(callBack);
        sdk.logout(activity, callBack);
        // Only this second logout reports success, with a null result, and it ends the second
        // login.
        assertEquals(List.of("success null"), results);
        assertFalse(sdk.isSecondLoginSuccess());
    }
}
