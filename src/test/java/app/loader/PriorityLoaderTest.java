/*
 * Puts two banner units into one slot under MAX mediation and checks, by the visibility of
 * AdManager's banners, which unit shows as simulated time passes. A failed unit is retried 15 s
 * after its failure, and the units then take turns every 15 s in list order. The last part checks
 * that after rvB, units whose loads failed are not retried.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ads.AdManager;
import app.ads.banner.BannerAd;

import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/** Banner units of one slot (MAX, mediation type 3) rotate under PriorityLoader as AdsManager sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PriorityLoaderTest {

    private static boolean shown(int index) {
        // Index 0 is the first unit in the comma-separated list and index 1 the second.
        return ((BannerAd) AdManager.INSTANCE.banners.get(index)).adView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void failedUnitIsRetriedAndUnitsTakeTurnsInListOrder() {
        // b1 is made to fail before the start, so its first load fails.
        AppLovinSdk.failingAdUnitIds.add("b1");
        MJSDK.setLocalMediationType(3);
        Sdk.start();
        // the start runs on its own thread: ads load once the consent step has answered
        assertNotNull(Sdk.awaitCallback("onShowGDPRDialogListener", 120000));
        MJSDK.iB(new String[] {"b1,b2"}, 1, 1, 1);

        // b1 fails, the next unit shows
        assertNotNull(Sdk.awaitCallback("onBannerFailedListener", 10000));
        assertNotNull(Sdk.awaitCallback("onBannerShowListener", 10000));
        Sdk.pass(500);
        assertTrue(shown(1));
        assertEquals(false, shown(0));

        // b1 is retried 15 s after its failure and, b2's 15 s being over, takes the slot
        AppLovinSdk.failingAdUnitIds.remove("b1");
        // 16 s covers the 15 s retry delay with a margin.
        Sdk.pass(16000);
        assertTrue(shown(0));
        assertEquals(false, shown(1));

        // 15 s later it is b2's turn again
        Sdk.pass(15000);
        assertTrue(shown(1));
        assertEquals(false, shown(0));

        // units whose loads failed are not retried once the banners are removed
        MJSDK.rvB();
        // Lets any retry left from the first pair come due before the callbacks are cleared.
        Sdk.pass(16000);
        Sdk.callbacks.clear();
        AppLovinSdk.failingAdUnitIds.add("b3");
        AppLovinSdk.failingAdUnitIds.add("b4");
        MJSDK.iB(new String[] {"b3,b4"}, 1, 1, 1);
        assertNotNull(Sdk.awaitCallback("onBannerFailedListener", 10000));
        Sdk.pass(1000);
        MJSDK.rvB();
        Sdk.callbacks.clear();
        // 35 s spans more than two 15 s retry periods, and no failure callback may appear in that
        // time.
        Sdk.pass(35000);
        assertNull(Sdk.find("onBannerFailedListener"));
    }
}
