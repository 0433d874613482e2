/*
 * Checks that with mediation type 3, Amazon bids are fetched for a MAX rewarded ad and a banner. A
 * failed bid must be retried until it succeeds, and the bids must reach the MAX ads' local extra
 * parameters. It also checks the rewarded placement health events recorded by ThinkingAnalytics.
 * The SDK is started once, ads are registered after the consent callback, and shared state is then
 * polled with Sdk.waitFor.
 */
package preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import amazon.adapter.AmazonAdAdapter;

import app.ads.AdManager;
import app.ads.banner.BannerAd;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calratec.sdk.base.MJSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/** Amazon bid preload for MAX rewarded video and banner (mediation type 3), with the rewarded placement health. */
@RunWith(RobolectricTestRunner.class)
public class AmazonPreloadTest {

    /**
     * Scans every recorded ThinkingAnalytics call, taking the event name from index 1 and the
     * properties from the last element as text, and matches them by substring. For example,
     * properties rendering as {"placement":"p1","ready":false} match ("p1", false).
     */
    private static boolean healthReported(String placement, boolean ready) {
        for (ThinkingAnalyticsSDK sdk : ThinkingAnalyticsSDK.instances.values()) {
            // The call list is copied first, so calls added during the scan cannot disturb the
            // loop.
            for (List<Object> call : new ArrayList<>(sdk.calls)) {
                String properties = String.valueOf(call.get(call.size() - 1));
                if ("ad_health".equals(call.get(1)) && properties.contains("\"placement\":\"" + placement + "\"")
                        && properties.contains("\"ready\":" + ready)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void failedBidIsRetriedAndBidsReachTheMaxAds() {
        // Bids for slot amz-v fail until the set is cleared below, which drives the retry path.
        DTBAdRequest.failingSlots.add("amz-v");
        System.setProperty("mjsdk.tg.event_whitelist", "ad_health");
        // The mediation type, ad health and the event property are all set before Sdk.start.
        MJSDK.setLocalMediationType(3);
        MJSDK.setIsUseAdHealth(true);
        Sdk.start();
        // the start runs on its own thread: ads load once the consent step has answered
        assertNotNull(Sdk.awaitCallback("onShowGDPRDialogListener", 120000));
        // No rewarded ad is loaded yet, so isRVHP reads 0; after the fetch success it reads 1.
        assertEquals(0, MJSDK.isRVHP());
        // p1 is reported before the ad loads and p2 after, hence ready false for p1 and true for
        // p2.
        MJSDK.rhPmtReo("p1");
        MJSDK.iRVG(new String[] {"r1"});
        MJSDK.iB(new String[] {"b1"}, 1, 1, 1);
        MJSDK.iAznVo("amz-key", "amz-b", "", "amz-v");
        assertNotNull(Sdk.awaitCallback("onFetchSuccessAdListener", 10000));
        assertNotNull(Sdk.awaitCallback("onBannerShowListener", 10000));
        assertEquals(1, MJSDK.isRVHP());
        MJSDK.rhPmtReo("p2");
        assertTrue(Sdk.waitFor(() -> healthReported("p1", false) && healthReported("p2", true), 2000));

        // the failed bid is asked again after its backoff and then succeeds
        assertTrue(Sdk.waitFor(() -> !AdManager.INSTANCE.rewardPool.isEmpty()
                && ((AmazonAdAdapter) AdManager.INSTANCE.rewardPool.get(0)).failCount == 1, 10000));
        // Clearing the failing slot after exactly one failure lets the retried bid succeed.
        DTBAdRequest.failingSlots.clear();
        AmazonAdAdapter bid = (AmazonAdAdapter) AdManager.INSTANCE.rewardPool.get(0);
        // The same adapter must reach state 2 once its slot no longer fails.
        assertTrue(Sdk.waitFor(() -> bid.state == 2, 5000));

        // the shown ad's reload carries the bid to MAX
        MJSDK.shRVG();
        // The hide callback ends the show, and the reload that follows is what must carry the bid.
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 5000));
        // Looked up by the unit id r1 registered above.
        MaxRewardedAd max = MaxRewardedAd.getInstance("r1", MJSDK.currentActivity);
        assertTrue(Sdk.waitFor(() -> max.localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse, 10000));
        // the banner's bid goes straight onto its MAX view
        MaxAdView banner = (MaxAdView) ((BannerAd) AdManager.INSTANCE.banners.get(0)).adView;
        assertTrue(banner.localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse);
    }
}
