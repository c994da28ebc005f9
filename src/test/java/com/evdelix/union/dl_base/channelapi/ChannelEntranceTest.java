/*
 * Drives ChannelEntrance the way a game would, recording every IDispatcherCb answer as a "step
 * code" string, with its JSON in a parallel list, so a test can wait for a given code and read its
 * data at the same index. setUp runs onCreate and init once per test; each test logs in and does
 * the second login as it needs. The tests cover login success and refusal, the second-login check,
 * payment that succeeds only on a server push, logout and account switch, forwarded activity
 * callbacks, and exit with and without an activity.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.os.Looper;

import com.evdelix.channel_base.common.CacheManager;
import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.utils.PermissionUtils;
import com.evdelix.union.TestSupport;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.seldalor.ucnew_sdk_evdelix.UnionUcSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's calls through ChannelEntrance, against the union server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEntranceTest {

    private Activity activity;
    private final ChannelEntrance entrance = new ChannelEntrance();
    /**
     * results and data grow together: entry i of one belongs to entry i of the other.
     */
    private final List<String> results = new ArrayList<>();
    private final List<JSONObject> data = new ArrayList<>();
    /**
     * Counted by the listener passed to login, which runs when the account is switched away.
     */
    private int accountLogouts;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.freshActivity();
        entrance.onCreate(activity);
        // settle gives init time to answer, so its result is the first entry in results.
        entrance.init(activity, false, cb("init"));
        TestSupport.settle();
    }

    private IDispatcherCb cb(final String step) {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject json) {
                results.add(step + " " + code);
                data.add(json);
            }
        };
    }

    private JSONObject login() throws Exception {
        entrance.login(activity, cb("login"), () -> accountLogouts++);
        TestSupport.await(() -> results.contains("login 0"));
        // indexOf finds the first login success, and its JSON is read from the parallel list at
        // that index.
        return data.get(results.indexOf("login 0"));
    }

    private void buy() {
        entrance.buy(activity, "cp-1", "role-1", "Role", "Server", "s1", "", "pid-60", "gem60", "60 gems",
                600, 600, "http://game.example/notify", "u1", cb("buy"));
    }

    @Test
    public void initThenLoginAnswersTheLoginResponse() throws Exception {
        // 0 is the success code init answers with.
        assertEquals("init 0", results.get(0));
        JSONObject response = login();
        assertFalse(response.getString("uid").isEmpty());
        assertFalse(response.getString("session_id").isEmpty());
        assertEquals("51", response.getString("channel_id"));
    }

    @Test
    public void loginTheServerRefusesAnswers4() throws Exception {
        // Appending to the shared URL sends login to a path the server does not serve, and the
        // entrance answers code 4.
        UrlConstants.LOGIN_URL += "/missing";
        entrance.login(activity, cb("login"), () -> accountLogouts++);
        TestSupport.await(() -> results.contains("login 4"));
    }

    @Test
    public void onlyAWellFormedSecondLoginAllowsPayment() throws Exception {
        JSONObject response = login();
        // A loginInfo without token and uid is rejected, so payment stays blocked.
        entrance.onLoginRsp("{\"loginInfo\":{}}");
        assertFalse(UnionUcSdk.getInstance().isSecondLoginSuccess());

        // A real verify answer for the session id marks the second login as done.
        entrance.onLoginRsp(TestSupport.verify(response.getString("session_id")));
        assertTrue(UnionUcSdk.getInstance().isSecondLoginSuccess());
    }

    @Test
    public void buyAnOrderTheServerRefusesAnswers11() throws Exception {
        login();
        // The token is well formed but was not issued by the server, so the order is refused and
        // buy answers 11.
        entrance.onLoginRsp("{\"loginInfo\":{\"token\":\"forged\",\"uid\":\"1\"}}");
        buy();
        TestSupport.await(() -> results.contains("buy 11"));
    }

    @Test
    public void buyAnswers0OnlyWhenTheServerPushesThePayment() throws Exception {
        entrance.onLoginRsp(TestSupport.verify(login().getString("session_id")));
        buy();
        // With billing unpaid, the payment screen closes without a result; settle then gives any
        // late answer time to arrive, and none may be a success.
        TestSupport.await(() -> "支付界面关闭".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.settle();
        assertFalse(results.contains("buy 0"));

        // Once billing reports paid, the server pushes the payment and buy answers 0.
        UCGameSdk.defaultSdk().setPaid(true);
        buy();
        TestSupport.await(() -> results.contains("buy 0"));
    }

    @Test
    public void logoutAnswers22AndAUcAccountSwitchLogsTheAccountOut() throws Exception {
        entrance.onLoginRsp(TestSupport.verify(login().getString("session_id")));
        // logout answers 22 exactly once and clears the second login, but it does not run the
        // account-logout listener; only a UC switch request does.
        entrance.logout(activity, cb("logout"));
        assertEquals(1, Collections.frequency(results, "logout 22"));
        assertFalse(UnionUcSdk.getInstance().isSecondLoginSuccess());
        assertEquals(0, accountLogouts);

        // The switch request reaches the listener passed to login asynchronously, hence the await.
        UCGameSdk.defaultSdk().requestAccountSwitch();
        TestSupport.await(() -> accountLogouts == 1);
    }

    @Test
    public void activityCallsReachTheSdk() throws Exception {
        // The role upload is mapped into the cached game info under the key role_id.
        entrance.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r9\",\"serverID\":\"s9\"}"));
        assertTrue(CacheManager.getInstance().getGameInfo().toString().contains("\"role_id\":\"r9\""));

        List<Integer> permissionResults = new ArrayList<>();
        PermissionUtils.mPermissionCallback = (requestCode, permissions, grantResults) -> permissionResults.add(requestCode);
        // Only request code 262626 is passed on to PermissionUtils' callback; code 1 is dropped.
        entrance.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        entrance.onRequestPermissionsResult(activity, 262626, new String[0], new int[0]);
        assertEquals(List.of(262626), permissionResults);

        entrance.onStop(activity);
        // onStop logs through HmLogUtils, so the message appears under the HmLog tag.
        assertTrue(ShadowLog.getLogsForTag("HmLog").stream().anyMatch(log -> log.msg.equals("onStop onStop")));

        // After onDestroy the SDK no longer hears UC's events: a confirmed exit reaches nobody.
        entrance.onDestroy(activity);
        entrance.exit(null, cb("exit"));
        TestSupport.settle();
        assertFalse(results.contains("exit 25"));
    }

    @Test
    public void confirmedExitAnswers25WithoutActivityElseEndsTheProcess() throws Exception {
        // Without an activity, a confirmed exit answers 25 and carries the message in its JSON.
        entrance.exit(null, cb("exit"));
        TestSupport.await(() -> results.contains("exit 25"));
        assertEquals("退出游戏", data.get(results.indexOf("exit 25")).getString("msg"));

        // This manager allows everything except System.exit, which it turns into an exception, so
        // the test can see the exit status without the JVM ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            entrance.exit(activity, cb("exit with activity"));
            // The exit runs in a posted task; idling the looper brings out the SecurityException
            // wrapped in a RuntimeException.
            Throwable ended = assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
            // Unwraps to the innermost cause, the exception thrown by checkExit.
            while (ended.getCause() != null) {
                ended = ended.getCause();
            }
            // Status 0 shows a normal exit was requested.
            assertEquals("exit 0", ended.getMessage());
        } finally {
            // Removed in finally so the manager does not stay installed for later tests.
            System.setSecurityManager(null);
        }
        // With an activity, exit finishes the activity and ends the process rather than answering
        // 25.
        assertTrue(activity.isFinishing());
        assertFalse(results.contains("exit with activity 25"));
    }
}
