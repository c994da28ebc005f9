package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the UC game SDK, UC's sign-in and billing service; not the real SDK. It shows no
 * screen: each call answers at once with its event, posted on the main looper to every registered
 * receiver. Init fails (event 2) for a game id that is not positive. Sign-in always succeeds with a
 * new session id. Billing answers unpaid (the user leaves the pay screen, event 8) unless a test
 * has called setPaid(true); then the payment succeeds (event 7) and, as UC's server would, the
 * payment notice goes to the order's notifyUrl.
 */
public class UCGameSdk {

    private static final String TAG = "UCGameSdk-standin";
    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final Set<SDKEventReceiver> mReceivers = new CopyOnWriteArraySet<>();
    private boolean mInited;
    private boolean mPaid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (((ParamInfo) params.get("gameParams")).getGameId() <= 0) {
            post(2, "invalid game id");
            return;
        }
        mInited = true;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInit();
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInit();
        post(13, null);
    }

    /**
     * The user confirms the exit.
     */
    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInit();
        post(15, "exit");
    }

    public void pay(Activity activity, final SDKParams params) {
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString(),
                Float.parseFloat(String.valueOf(params.get("amount"))), mPaid ? 1 : 0, mPaid ? "stand-in" : "");
        if (!mPaid) {
            post(8, order);
            return;
        }
        post(7, order);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendNotice(params);
            }
        }).start();
    }

    /**
     * Only a test's own call may make billing succeed.
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    /**
     * The user asks, in UC's own screens, to switch account (event 23).
     */
    public void requestAccountSwitch() {
        post(23, "");
    }

    private void checkInit() throws AliNotInitException {
        if (!mInited) {
            throw new AliNotInitException();
        }
    }

    private void sendNotice(SDKParams params) {
        try {
            StringBuilder body = new StringBuilder();
            for (String key : new String[]{"cpOrderId", "amount", "accountId"}) {
                body.append(body.length() == 0 ? "" : "&").append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(params.get("notifyUrl"))).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            Log.d(TAG, "payment notice answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "payment notice failed", e);
        }
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : mReceivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("event " + event, e);
                        }
                    }
                }
            }
        });
    }
}
