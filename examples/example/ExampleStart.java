package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calratec.sdk.base.MJSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example game under Robolectric (Android's host here), lets the SDK run for a while
 * of simulated time, plays a few of the game's calls and lifecycle events, and prints what the SDK
 * sends back. Run by README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        System.out.println("host: starting the example game");
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        pass(10);
        System.out.println("host: SDK version " + MJSDK.getSDKVersion() + ", loaded " + com.facebook.analytics.hub.SdkBridge.getInstance().gsLdLbS());

        System.out.println("host: the game asks for a reward video and shows it");
        MJSDK.iRVG(new String[] {"example-reward-unit"});
        pass(10);
        MJSDK.shRVG("example");
        pass(5);

        System.out.println("host: a browsable link opens the game");
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("examplegame://open?page=shop"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        pass(1);

        System.out.println("host: pause, resume, back");
        game.pause();
        pass(1);
        game.resume();
        pass(1);
        game.get().onBackPressed();
        pass(1);
        MJSDK.MJSDKOnAppExit();
        pass(1);
        System.out.println("host: done");
    }

    /** Lets the given seconds of simulated time pass on the main thread and the SDK's threads. */
    private static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
