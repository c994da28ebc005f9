/*
 * Example game activity that drives the SDK entrance in a fixed order: onCreate, init, login, a
 * second login through the game server's verify endpoint, onLoginRsp, role upload, purchase, then
 * a delayed logout and exit. The network step runs on its own thread and hands its result back to
 * the main thread through the handler, so every entrance call after it runs on the main looper.
 */
package example.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evdelix.union.dl_base.channelapi.ChannelEntrance;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.seldalor.common_utils.XmlUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * An example game: it starts the SDK, logs in, has its game server confirm the login, reports its
 * role, buys, logs out and exits, printing each result as it comes.
 */
public class GameActivity extends Activity {

    /**
     * One entrance per activity; its first call creates the channel, and later calls reuse it.
     */
    private final ChannelEntrance entrance = new ChannelEntrance();
    /**
     * Bound to the main looper so results from the network thread come back to the thread the
     * entrance is called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First call into the entrance, so it creates the channel object; onLoginRsp later depends
        // on that channel already existing.
        entrance.onCreate(this);
        // init's result is only printed; login is called right away without waiting for it.
        entrance.init(this, false, print("init"));
        entrance.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                print("login").onFinished(code, data);
                // Only code 0 counts as a successful login here; any other code stops the run
                // after printing.
                if (code == 0) {
                    confirmLogin(data.optString("session_id"));
                }
            }
        }, () -> System.out.println("account logged out on UC's side"));
    }

    /**
     * Builds a callback for steps whose result the game only reports, e.g. "buy -> 0 {...}".
     */
    private static IDispatcherCb print(final String step) {
        return (code, data) -> System.out.println(step + " -> " + code + " " + data);
    }

    /**
     * The game server's part: it checks the login's session id with the union server.
     */
    private void confirmLogin(final String sessionId) {
        // Read on the main thread from the game's config before the worker starts.
        final String verifyUrl = XmlUtil.getStringValue(this, "SERVER_URL") + "/user/verify";
        // Network I/O runs off the main thread because Android rejects it there.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(verifyUrl).openConnection();
                // Enabling output makes the connection send a request body, so the request goes
                // out as a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("authorize_code=" + sessionId).getBytes(StandardCharsets.UTF_8));
                }
                try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // The "\A" delimiter makes next() return the whole body as one token; an empty
                    // body throws and ends up in the catch below.
                    String answer = in.useDelimiter("\\A").next();
                    System.out.println("game server's second login -> " + answer);
                    // Only the answer's "content" object is handed on; if it is missing,
                    // getJSONObject throws and play never runs.
                    final String loginRsp = new JSONObject(answer).getJSONObject("content").toString();
                    handler.post(() -> play(loginRsp));
                }
            } catch (Exception e) {
                // Any failure stops the flow here, so logout and exit never happen and
                // ExampleRun's loop runs out.
                System.out.println("game server's second login failed: " + e);
            }
        }).start();
    }

    private void play(String loginRsp) {
        // Uses the channel that onCreate created; it must exist or this call fails.
        System.out.println("onLoginRsp -> " + entrance.onLoginRsp(loginRsp));
        try {
            // JSONObject.put declares a checked JSONException, which is rethrown unchecked here.
            entrance.uploadUserData(this, new JSONObject()
                    .put("action", 1).put("roleID", "r-1").put("roleName", "Knight").put("roleLevel", "7")
                    .put("serverID", "s-1").put("serverName", "Server 1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("uploadUserData -> sent");
        // The "cp-" prefix plus the current time gives each run its own out trade number;
        // extraInfo is empty, and price and origPrice are both 600.
        entrance.buy(this, "cp-" + System.currentTimeMillis(), "r-1", "Knight", "Server 1", "s-1", "",
                "gem60", "p-60", "60 gems", 600, 600, "http://127.0.0.1/notify", "u-1", print("buy"));
        // An unpaid purchase never answers; the player leaves UC's pay screen and goes on.
        handler.postDelayed(() -> {
            // Runs 3000 ms after the purchase is started, whether or not the purchase has
            // answered.
            entrance.logout(this, print("logout"));
            System.out.println("exit -> asking UC; once confirmed the SDK finishes the game and ends the process");
            entrance.exit(this, print("exit"));
        }, 3000);
    }
}
