/*
 * Shared Robolectric setup and helpers. freshActivity resets static state and returns a new
 * activity; await and settle pump the main looper while background HTTP answers arrive; login,
 * verify and secondLogin run the full two-step sign-in so later calls act for a logged-in user.
 * The server field is set once per test JVM and then reused. Calls need this order: freshActivity
 * first, then login, then secondLogin with login's result.
 */
package com.evdelix.union;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.evdelix.channel_base.bean.UnionLoginInfo;
import com.evdelix.channel_base.bean.UnionPayInfo;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelPayManager;
import com.evdelix.uc_sdk_evdelix.base.UnionUcBaseSdk;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_device.logic.HardwareWrapper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import unionserver.UnionServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test on a fresh SDK: the SDKs' singletons dropped, the UC stand-in's receivers
 * cleared and billing unpaid, and a device with an Android ID and READ_PHONE_STATE. The union
 * server stand-in runs on the tests' SERVER_URL.
 */
public class TestSupport {

    /**
     * The union server is built from this file.
     */
    public static final String CONFIG = "src/test/assets/sdk_config.xml";
    public static UnionServer server;

    public static Activity freshActivity() throws Exception {
        // Started only on the first call; later tests reuse the running server and the data it
        // already holds.
        if (server == null) {
            server = UnionServer.fromConfig(CONFIG);
            server.start(0, true);
        }
        // Nulling each singleton field makes the next getInstance build a new object, so no init
        // or login state carries over between tests.
        setStatic(com.seldalor.ucnew_sdk_evdelix.UnionUcSdk.class, "mInstance");
        setStatic(com.evdelix.uc_sdk_evdelix.UnionUcSdk.class, "mInstance");
        setStatic(DeviceInfo.class, "sInstance");
        // Reflection reaches the private receiver set so listeners registered by earlier SDK
        // instances stop receiving events.
        Field receivers = UCGameSdk.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        ((Set<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
        // Payment starts unpaid; tests that need a completed payment call setPaid(true)
        // themselves.
        UCGameSdk.defaultSdk().setPaid(false);
        // Dropping the stored pay callback keeps a pushed payment from reaching a listener left by
        // an earlier test.
        ChannelPayManager.getInstance().payCallback = null;
        // Both HardwareWrapper maps are emptied so identifiers are read again from the device set
        // up below.
        HardwareWrapper.getInstance().getMap().clear();
        com.evdelix.union.dl_common.common.HardwareWrapper.getInstance().getMap().clear();
        Application app = RuntimeEnvironment.getApplication();
        // With READ_PHONE_STATE granted, IMEI reads succeed unless a test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets a static field to null; the null target passed to set is what addresses a static field.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until done holds, for up to 10 s.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the 10 s limit; each round first runs queued
        // main-looper tasks so posted callbacks can make the condition true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so a condition that never held fails the test rather than returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs the main looper for half a second, for what should not happen.
     */
    public static void settle() throws InterruptedException {
        // 25 rounds of 20 ms; unlike await it never stops early and asserts nothing.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The game server's second-login call: authorize_code → {"loginInfo":{"token","uid"}}.
     */
    public static String verify(String authorizeCode) throws Exception {
        // A plain form POST straight to the server's verify endpoint, outside the SDK and its
        // signing.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:28761/user/verify").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("authorize_code=" + authorizeCode).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body; only the content object is
            // returned, which is the text that onLoginRsp accepts.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("content").toString();
        }
    }

    /**
     * Inits the SDK and logs in through UC and the union server.
     */
    public static UnionLoginInfo login(UnionUcBaseSdk sdk, Activity activity) throws Exception {
        // onCreate then init, in that order, before login; settle gives init's asynchronous work
        // time to finish.
        sdk.onCreate(activity);
        sdk.init(activity);
        settle();
        final List<UnionLoginInfo> logins = new ArrayList<>();
        // Failures are ignored here; if no login ever succeeds, await below fails the test.
        sdk.login(activity, new UnionCallBack<UnionLoginInfo>() {
            @Override
            public void onSuccess(UnionLoginInfo loginInfo) {
                logins.add(loginInfo);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        await(() -> !logins.isEmpty());
        // Only the first success is used.
        return logins.get(0);
    }

    /**
     * The game server's second login, handed to the SDK.
     */
    public static SdkUserInfo secondLogin(UnionUcBaseSdk sdk, Activity activity, UnionLoginInfo loginInfo) throws Exception {
        // Exchanges the first login's authorize code for a token and a union user id.
        JSONObject answer = new JSONObject(verify(loginInfo.getAuthorize_code())).getJSONObject("loginInfo");
        SdkUserInfo userInfo = new SdkUserInfo();
        userInfo.setAccess_token(answer.getString("token"));
        userInfo.setUnion_user_id(answer.getString("uid"));
        // Hands the token and user id to the SDK as the second-login answer.
        sdk.onLoginRsp(activity, userInfo);
        return userInfo;
    }

    /**
     * A 6 yuan order.
     */
    public static UnionPayInfo payInfo() {
        UnionPayInfo payInfo = new UnionPayInfo();
        // nanoTime makes each order number distinct across calls.
        payInfo.setOutTradeNo("cp-" + System.nanoTime());
        payInfo.setProductName("gem60");
        payInfo.setProductDesc("60 gems");
        // 600 in hundredths gives the 6 yuan above.
        payInfo.setTotleChange(600);
        return payInfo;
    }
}
