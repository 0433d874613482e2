/*
 * Robolectric tests of the MA2 mediation path. The first test sets adapter lists through system
 * properties and marks the MAX units and each format's first adapter as failing. It then checks
 * each format through MJSDK callbacks and the ad_health reports recorded by ThinkingData. The
 * second test drives a BannerManager directly through pause, load, start and destroy.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdManager;
import app.ads.banner.BannerAd;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.unity.MA2UnityAdapterBanner;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import io.bidmachine.AdRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.rewarded.RewardedRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/** MA2 (mediation type 5): after MAX fails, the adapters of the format's setting load; the first fails, the second serves. */
@RunWith(RobolectricTestRunner.class)
public class Ma2WaterfallTest {

    private static String adapters(String format, String first, String firstId, String second, String secondId) {
        // Builds a two-element JSON array in which the first adapter gets priority 2000 and the
        // second 1000.
        return "[" + adapter(first, format, firstId, 2000) + "," + adapter(second, format, secondId, 1000) + "]";
    }

    private static String adapter(String network, String format, String id, int priority) {
        // The class name puts the lowercased network in the package, then MA2, the network and the
        // format; Unity with Banner ends in unity.MA2UnityAdapterBanner. The info.appid is "app-"
        // plus the id.
        return "{\"class\":\"com.calratec.sdk.ma2.adapters." + network.toLowerCase() + ".MA2" + network + "Adapter" + format
                + "\",\"id\":\"" + id + "\",\"info\":{\"appid\":\"app-" + id + "\"},\"priority\":" + priority + "}";
    }

    /** Whether an ad_health report of this step names this line item. */
    private static boolean health(String step, String lineItem) {
        List<String> reports = new ArrayList<>();
        for (ThinkingAnalyticsSDK sdk : ThinkingAnalyticsSDK.instances.values()) {
            // Scans every ThinkingData instance and copies each call list first, so calls recorded
            // during the scan do not disturb it.
            for (List<Object> call : new ArrayList<>(sdk.calls)) {
                if ("ad_health".equals(call.get(1))) {
                    reports.add(String.valueOf(call.get(2)));
                }
            }
        }
        // A match needs the step as a quoted JSON string and the line-item id anywhere in the same
        // report text.
        return reports.stream().anyMatch(r -> r.contains("\"" + step + "\"") && r.contains(lineItem));
    }

    @Test
    public void eachFormatIsServedBySecondAdapterWhenMaxAndFirstFail() {
        System.setProperty("mjsdk.ma2.interstitial.adapters", adapters("Interstitial", "Admob", "adm-i", "Unity", "unity-i"));
        System.setProperty("mjsdk.ma2.rewarded.adapters", adapters("RewardVideo", "Bidmachine", "bm-r", "Admob", "adm-r"));
        System.setProperty("mjsdk.ma2.rewarded", "{\"aps\":1,\"load\":{\"id\":\"amz-r\",\"info\":{\"appid\":\"amz-app\"}}}");
        System.setProperty("mjsdk.ma2.banner.adapters", adapters("Banner", "Fyber", "fy-b", "Unity", "unity-b"));
        // ad_health is whitelisted so that the health reports reach ThinkingData, where health
        // looks for them.
        System.setProperty("mjsdk.tg.event_whitelist", "ad_health");
        // Marking the MAX unit ids as failing pushes every format past MAX into the MA2 adapters.
        AppLovinSdk.failingAdUnitIds.add("max-i");
        AppLovinSdk.failingAdUnitIds.add("max-r");
        AppLovinSdk.failingAdUnitIds.add("max-b");
        MobileAds.failingAdUnitIds.add("adm-i");
        // BidMachine failures are keyed by request class, not by id, so every rewarded request
        // fails.
        AdRequest.failingFormats.add(RewardedRequest.class);
        InneractiveAdSpot.failingSpots.add("fy-b");
        // Line-item ad health is also switched on, because the assertions read line_item_*
        // reports.
        MJSDK.setLocalMediationType(5);
        MJSDK.setIsUseAdHealth(true);
        MJSDK.setIsUseAdHealthLineItem(true);
        Sdk.start();
        // the start runs on its own thread: ads load once the consent step has answered
        assertNotNull(Sdk.awaitCallback("onShowGDPRDialogListener", 120000));

        MJSDK.iIG(new String[] {"max-i"});
        assertNotNull(Sdk.awaitCallback("onFetchSuccessAdListener", 30000));
        // The ad shown still reports the MAX unit id, while the health reports show that Unity
        // served it.
        assertEquals("max-i", MJSDK.shIG());
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 10000));
        assertTrue(Sdk.waitFor(() -> health("line_item_load_failed", "adm-i") && health("line_item_load_success", "unity-i"), 5000));

        // test mode reaches the adapters built from then on
        MJSDK.setMaTestMode(true);
        // Clearing the recorded callbacks stops the rewarded waits from matching the
        // interstitial's onFetchSuccessAdListener.
        Sdk.callbacks.clear();
        MJSDK.iRVG(new String[] {"max-r"});
        assertNotNull(Sdk.awaitCallback("onFetchSuccessAdListener", 30000));
        MJSDK.shRVG();
        // The reward callback carries the MAX unit id in brackets.
        assertEquals("onFinishRewardListener[max-r]", Sdk.awaitCallback("onFinishRewardListener", 10000));
        // Test mode, set before this load, reached the BidMachine adapter built for it.
        assertTrue(BidMachine.testMode);
        // the unit keys "aps" and "load" put an Amazon bid before MAX
        assertTrue(MaxRewardedAd.getInstance("max-r", MJSDK.currentActivity).localExtraParameters.get("amazon_ad_response") instanceof DTBAdResponse);
        assertTrue(Sdk.waitFor(() -> health("line_item_load_failed", "bm-r") && health("line_item_load_success", "adm-r"), 5000));

        MJSDK.iB(new String[] {"max-b"}, 1, 1, 1);
        assertNotNull(Sdk.awaitCallback("onBannerShowListener", 30000));
        // The first banner registered with AdManager holds the ViewGroup that the manager fills.
        ViewGroup view = (ViewGroup) ((BannerAd) AdManager.INSTANCE.banners.get(0)).adView;
        // the manager puts the loaded slot's banner in its view at the next refresh (15 s)
        assertTrue(Sdk.waitFor(() -> view.getChildCount() == 1 && view.getChildAt(0) instanceof BannerView, 20000));
        // The Fyber failure is already reported by the time Unity's view appears, so no wait is
        // needed here.
        assertTrue(health("line_item_load_failed", "fy-b"));
        // meanwhile the other slot loads; its banner takes over at the next refresh
        View first = view.getChildAt(0);
        assertTrue(Sdk.waitFor(() -> view.getChildAt(0) instanceof BannerView && view.getChildAt(0) != first, 20000));
        // Despite the MAX and Fyber failures, the banner never reports a failure.
        assertNull(Sdk.find("onBannerFailedListener"));
    }

    /** The banner manager: a slot that loads while paused shows on resume; destroy ends its refresh loop. */
    @Test
    public void bannerLoadedWhilePausedShowsOnResumeAndDestroyStopsRefresh() {
        Activity activity = Sdk.host();
        MA2BannerViewKeepOne view = new MA2BannerViewKeepOne("max-b", activity);
        BannerManager manager = view.loader;
        BannerAdapterSlot slot = manager.banners.get(0);
        // The slot is set up by hand instead of through a network load: the adapter's status and
        // view, and the slot's bestAdapter, state and loadIndex.
        MA2UnityAdapterBanner adapter = new MA2UnityAdapterBanner(activity, new MA2BaseAdapter.MA2AdapterInfo(), slot.defaultListener);
        adapter.bannerView = new BannerView(activity, "unity-b", UnityBannerSize.getDynamicSize(activity));
        adapter.status = 2;
        slot.bestAdapter = adapter;
        slot.state = 2;
        slot.loadIndex = 1;
        // Pausing and letting 100 ms pass puts onAdLoaded inside the paused period, so the view
        // can show only after start.
        manager.pause();
        Sdk.pass(100);
        manager.loadListener.onAdLoaded(slot);
        manager.start();
        Sdk.pass(1000);
        assertEquals(adapter.bannerView, view.getChildAt(0));
        manager.destroy();
        // 40 s is longer than the 15 s refresh, so a refresh still pending after destroy would
        // have run and scheduled another.
        Sdk.pass(40000);
        assertFalse(manager.refreshScheduled);
    }
}
