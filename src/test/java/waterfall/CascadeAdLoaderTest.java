/*
 * Runs one AdMob interstitial slot of two units, then one rewarded unit, through MJSDK and checks
 * what it reports. Loads fail for ids in MobileAds.failingAdUnitIds. The test counts the recorded
 * Unity callbacks and reads the ad_health events from each ThinkingAnalyticsSDK's calls to see
 * retries with growing delays, which unit a show picks, the show interval, and the placement_ready
 * and show_request reports. All timing goes through Sdk.pass, so the counts after each pass follow
 * the retry schedule.
 */
package waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.MobileAds;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.helper.TaskExecutor;
import testsupport.Sdk;

/** Interstitial and reward video units of one slot (AdMob, mediation type 2) as AdsManager drives their CascadeAdLoader. */
@RunWith(RobolectricTestRunner.class)
public class CascadeAdLoaderTest {

    private static long count(String callback) {
        // Counts by exact name, matching the same way as Sdk.find.
        return Sdk.callbacks.stream().filter(c -> c.startsWith(callback + "[")).count();
    }

    /** The "ready" value of the last placement_ready ad_health report for this placement. */
    private static String placementReady(String placement) {
        String ready = null;
        // Every instance is searched, and each later match overwrites the earlier one, so the
        // newest report for that placement wins.
        for (ThinkingAnalyticsSDK sdk : ThinkingAnalyticsSDK.instances.values()) {
            // Iterates over a copy, since the SDK may add calls while this loop runs.
            for (List<Object> call : new ArrayList<>(sdk.calls)) {
                // The properties are the last element of a "track" call; call.get(1) is the event
                // name only for "track" calls, so user calls never match.
                String properties = String.valueOf(call.get(call.size() - 1));
                if ("ad_health".equals(call.get(1)) && properties.contains("\"placement\":\"" + placement + "\"")) {
                    // The match relies on JSONObject.toString writing keys and values with no
                    // spaces, as in "\"ready\":true".
                    ready = properties.contains("\"ready\":true") ? "true" : "false";
                }
            }
        }
        return ready;
    }

    /** Whether an ad_health report of this step went out for this unit. */
    private static boolean reported(String step, String unit) {
        for (ThinkingAnalyticsSDK sdk : ThinkingAnalyticsSDK.instances.values()) {
            for (List<Object> call : new ArrayList<>(sdk.calls)) {
                String properties = String.valueOf(call.get(call.size() - 1));
                if ("ad_health".equals(call.get(1)) && properties.contains("\"step\":\"" + step + "\"")
                        && properties.contains("\"ad_unit\":\"" + unit + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows while the SDK's handler thread is still busy with earlier work, so the ad's own callbacks come first. */
    private static void showWhileHandlerThreadBusy(Runnable show) {
        // The handler thread blocks on the latch, so work the show posts there waits; the main
        // looper then idles 500 ms so the ad's own callbacks, posted there, run first.
        CountDownLatch busy = new CountDownLatch(1);
        TaskExecutor.instance.postToHandlerThread(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        show.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        busy.countDown();
    }

    @Test
    public void unitsRetryWithBackoffShowInOrderAndKeepTheShowInterval() {
        MobileAds.failingAdUnitIds.add("u1");
        MobileAds.failingAdUnitIds.add("u2");
        System.setProperty("mjsdk.tg.event_whitelist", "ad_health");
        MJSDK.setLocalMediationType(2);
        MJSDK.setIsUseAdHealth(true);
        // A 300 s show interval, which later keeps the second show back.
        MJSDK.setSII(300);
        Sdk.start();
        // the start runs on its own thread: ads load once the consent step has answered
        assertNotNull(Sdk.awaitCallback("onShowGDPRDialogListener", 120000));
        // Both unit ids in one comma-separated string, in the order a show picks from.
        MJSDK.iIG(new String[] {"u1,u2"});

        // every unit failed: nothing to show
        assertTrue(Sdk.callbacks.toString(), Sdk.waitFor(() -> count("onFetchFailedAdListener") == 2, 10000));
        // With no unit loaded, iCSIG gives 0 and shIG gives "".
        assertEquals(0, MJSDK.iCSIG());
        assertEquals("", MJSDK.shIG());
        // rhPmtIl makes a placement_ready report for p1, here with ready false.
        MJSDK.rhPmtIl("p1");
        assertTrue(Sdk.waitFor(() -> "false".equals(placementReady("p1")), 2000));

        // u2 is retried 2 s later and loads; u1 fails again at 2 s, then 4 s after that (backoff)
        MobileAds.failingAdUnitIds.remove("u2");
        // Traced from the first failures at 0 s: u2's retry at 2 s loads (1 success) and u1 fails
        // again at 2 s (3 failures); u1's next try comes 4 s later, at 6 s, so 5.5 s is not enough
        // and one more second brings the fourth failure.
        Sdk.pass(5500);
        assertEquals(1, count("onFetchSuccessAdListener"));
        assertEquals(3, count("onFetchFailedAdListener"));
        Sdk.pass(1000);
        assertEquals(4, count("onFetchFailedAdListener"));
        MJSDK.rhPmtIl("p2");
        assertTrue(Sdk.waitFor(() -> "true".equals(placementReady("p2")), 2000));

        // the first loaded unit in order is shown
        showWhileHandlerThreadBusy(() -> assertEquals("u2", MJSDK.shIG()));
        assertNotNull(Sdk.awaitCallback("onShowAdListener", 5000));
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 5000));
        // the show report goes out though the dismissed ad is gone by then
        assertTrue(Sdk.waitFor(() -> reported("show_request", "u2"), 2000));
        // After the ad is dismissed, u2 loads again: the second success.
        assertTrue(Sdk.waitFor(() -> count("onFetchSuccessAdListener") == 2, 5000));

        // setSII's 300 s keep the next show back; a shorter interval lets it through
        assertEquals(0, MJSDK.iCSIG());
        assertEquals("", MJSDK.shIG());
        // iCSIGI with 0 gives 1 where iCSIG gave 0, so its argument takes the place of setSII's
        // 300 s.
        assertEquals(1, MJSDK.iCSIGI(0));

        // once u1 loads (its retry 8 s after the last) it comes first again
        MobileAds.failingAdUnitIds.remove("u1");
        // The delays so far were 2 s and then 4 s; the next one, 8 s, brings u1's load, the third
        // success.
        assertTrue(Sdk.waitFor(() -> count("onFetchSuccessAdListener") == 3, 10000));
        // Both units are loaded now, and u1, first in the list, is shown.
        assertEquals("u1", MJSDK.shIGI(0));

        // after the reload the loaded units are left alone: no more load failures
        assertTrue(Sdk.waitFor(() -> count("onFetchSuccessAdListener") == 4, 10000));
        long failures = count("onFetchFailedAdListener");
        Sdk.pass(20000);
        assertEquals(failures, count("onFetchFailedAdListener"));

        // the same for a rewarded video
        MJSDK.iRVG(new String[] {"r1"});
        assertTrue(Sdk.waitFor(() -> MJSDK.iCSRVG() == 1, 10000));
        showWhileHandlerThreadBusy(() -> MJSDK.shRVG());
        assertTrue(Sdk.waitFor(() -> reported("show_request", "r1"), 5000));
    }
}
