/*
 * Robolectric test that gives the emulated device an Android ID, starts GameActivity and then
 * drives the main looper in 100 ms steps. It prints each new toast text as the game's steps run.
 * The test only passes by never returning: the game is expected to end the process during the
 * loop, and if the loop runs out an AssertionError is thrown.
 */
package example.game;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: a device with an Android ID runs GameActivity and shows the toasts on its screen. The
 * game ends the process itself when it exits.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws InterruptedException {
        // Written before buildActivity so the ID is already in the settings when
        // GameActivity.onCreate starts the SDK.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c0a17e2b94d61");
        Robolectric.buildActivity(GameActivity.class).setup();
        String shown = null;
        for (int i = 0; i < 300; i++) {
            // Advances the looper clock and runs whatever is due, so GameActivity's 3000 ms
            // logout-and-exit task runs after 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String toast = ShadowToast.getTextOfLatestToast();
            if (!Objects.equals(toast, shown)) {
                shown = toast;
                System.out.println("screen shows toast: " + toast);
            }
            // Real sleep gives confirmLogin's network thread wall time to answer before its posted
            // play step is run by the next idle.
            Thread.sleep(100);
        }
        // Reached only after 300 rounds of 100 ms, i.e. 30 s of looper time, without the process
        // ending.
        throw new AssertionError("the game did not exit within 30 s; is the union server stand-in running?");
    }
}
