/*
 * Drives banner, interstitial and rewarded-video flows through MJSDK and checks three things: the
 * callbacks the game receives, the ThinkingData events tracked for the app key and, where the
 * mediation sends them, Firebase ad_impression events. startOnce starts the SDK only while
 * Sdk.host is null. It sets the mediation type before Sdk.start, and every test begins with
 * Sdk.callbacks cleared, so count and from only see that test's callbacks. The constructor's
 * consumers flip the ad SDK's simulated user between states, and the tests switch them on and off
 * around the steps that need them.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.AdsManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

import testsupport.Sdk;

/**
 * Banner, interstitial and rewarded video as a Unity game drives them through MJSDK under one mediation; the
 * subclasses pick the mediation and its ad SDK's test hooks.
 */
public abstract class MediationAdsCase {

    private final int mediation;
    /**
     * Adding an id here makes the ad SDK's loads of that unit fail, and removing it lets the next
     * load succeed.
     */
    private final Set<String> failingUnits;
    /**
     * True makes the simulated user click each shown ad; the interstitial test expects a click
     * callback between show and hide.
     */
    private final Consumer<Boolean> userClicks;
    /**
     * True makes the simulated user close a rewarded video early, which the test sees as
     * onNotFinishRewardListener instead of onFinishRewardListener.
     */
    private final Consumer<Boolean> userClosesEarly;
    /**
     * Type searched for in the host's decor view to reach the banner the mediation added.
     */
    private final Class<? extends View> bannerViewClass;
    /** Whether the mediation's revenue events go to Firebase as ad_impression. */
    private final boolean reportsImpressions;

    MediationAdsCase(int mediation, Set<String> failingUnits, Consumer<Boolean> userClicks, Consumer<Boolean> userClosesEarly,
            Class<? extends View> bannerViewClass, boolean reportsImpressions) {
        this.mediation = mediation;
        this.failingUnits = failingUnits;
        this.userClicks = userClicks;
        this.userClosesEarly = userClosesEarly;
        this.bannerViewClass = bannerViewClass;
        this.reportsImpressions = reportsImpressions;
    }

    /** The events of the game's ThinkingData instance (its app id is the app key), names only. */
    static List<String> tgEvents() {
        List<String> names = new ArrayList<>();
        // Only the instance keyed by the app key passed at start is read; if it does not exist the
        // list is empty.
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.instances.get("test-app-key");
        if (sdk != null) {
            for (List<Object> call : new ArrayList<>(sdk.calls)) {
                if (call.get(0).equals("track")) {
                    // Each recorded track call holds the name, then the properties; non-empty
                    // properties are appended as text, so a banner load with count 0 reads
                    // tga_banner_load{"count":0}, while an empty map adds nothing and leaves the
                    // bare name.
                    names.add(call.get(1) + (call.get(2).toString().equals("{}") ? "" : call.get(2).toString()));
                }
            }
        }
        return names;
    }

    /** Waits for the given number of Firebase ad_impression events of the unit, where the mediation sends them. */
    void assertImpressions(String unit, long expected) {
        // Mediations without impression reporting skip the check, so expected is not verified for
        // them.
        if (reportsImpressions) {
            // Polls for up to 30 s until exactly expected ad_impression events name this unit in
            // ad_unit_name; a count that ends above expected never matches and fails.
            assertTrue(Sdk.waitFor(() -> FirebaseAnalytics.getLoggedEvents().stream().filter(e -> e.first.equals("ad_impression")
                    && unit.equals(e.second.getString("ad_unit_name"))).count() == expected, 30_000));
        }
    }

    static int count(String callback) {
        int n = 0;
        for (String c : Sdk.callbacks) {
            // Only exact matches count, so the name must include its bracketed arguments, as in
            // onBannerShowListener[].
            n += c.equals(callback) ? 1 : 0;
        }
        return n;
    }

    /** The callbacks from the first one with the given name on, without the fetch callbacks of reloads. */
    static List<String> from(String first) {
        List<String> out = new ArrayList<>();
        for (String c : Sdk.callbacks) {
            // Collecting starts at the first exact match of first; after that everything is kept
            // except names starting with onFetch, and later repeats of first are kept too. For
            // onFetchSuccessAdListener[interstitial], onShowAdListener[],
            // onFetchSuccessAdListener[interstitial], onHideAdListener[] and first
            // onShowAdListener[], the result is onShowAdListener[], onHideAdListener[]. If first
            // never appears, the result is empty.
            if (c.equals(first) || !out.isEmpty() && !c.startsWith("onFetch")) {
                out.add(c);
            }
        }
        return out;
    }

    @Before
    public void startOnce() {
        // The mediation type is set before Sdk.start, and no test goes on until the GDPR step
        // reports ready, waiting up to 60 s.
        if (Sdk.host == null) {
            System.setProperty("mjsdk.tg.full_report", "1");
            MJSDK.setLocalMediationType(mediation);
            Sdk.start();
            assertTrue(Sdk.waitFor(() -> AdsManager.getInstance().isGdprReady(), 60_000));
            assertEquals("onShowGDPRDialogListener[0, , ]", Sdk.find("onShowGDPRDialogListener"));
        }
        // Clearing here makes count, from and Sdk.find see only this test's callbacks.
        Sdk.callbacks.clear();
    }

    @Test
    public void bannerShowsHidesClicksAndFails() {
        MJSDK.iB(new String[] {"banner-1"}, 1, 0, 0);
        assertNotNull(Sdk.awaitCallback("onBannerShowListener", 10_000));
        // Takes the first view of the mediation's banner class anywhere under the host window.
        View banner = find(Sdk.host.get().getWindow().getDecorView(), bannerViewClass);
        // Offset 0: loaded but hidden until the game shows it; position 0: at the top.
        assertEquals(View.GONE, banner.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Both MJSDK height values must equal the banner's layout height.
        assertEquals(params.height, MJSDK.gBHPx());
        assertEquals(params.height, MJSDK.gBHPxHP());
        MJSDK.shB();
        Sdk.pass(500);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertNotNull(Sdk.awaitCallback("onBannerClickListener", 5_000));
        MJSDK.hdB();
        Sdk.pass(500);
        assertEquals(View.GONE, banner.getVisibility());
        MJSDK.rvB();
        Sdk.pass(500);
        // After rvB the banner is detached from its parent, not only hidden.
        assertNull(banner.getParent());
        assertTrue(tgEvents().contains("tga_banner_load{\"count\":0}"));
        assertImpressions("banner-1", 1);

        // The unit is made to fail before it is requested, so its first load fails.
        failingUnits.add("banner-bad");
        MJSDK.iBNavJS("banner-bad", 1, 1);
        assertNotNull(Sdk.awaitCallback("onBannerFailedListener", 10_000));
        // The failed unit adds no show callback: the only one is the first banner's.
        assertEquals(1, count("onBannerShowListener[]"));
    }

    @Test
    public void interstitialFetchesShowsClicksAndCloses() {
        failingUnits.add("inter-bad");
        userClicks.accept(true);
        MJSDK.setSII(0);
        // The string carries both unit ids: inter-bad fails and inter-1 loads, giving one failed
        // and one successful fetch, in that order.
        MJSDK.iIGFJS("inter-1#inter-bad");
        assertEquals("onFetchFailedAdListener[interstitial]", Sdk.awaitCallback("onFetchFailedAdListener", 10_000));
        assertEquals("onFetchSuccessAdListener[interstitial]", Sdk.awaitCallback("onFetchSuccessAdListener", 10_000));
        failingUnits.remove("inter-bad");
        // Once inter-bad stops failing, its reload succeeds and the success count reaches 2.
        assertTrue(Sdk.waitFor(() -> count("onFetchSuccessAdListener[interstitial]") == 2, 20_000));
        assertEquals(1, MJSDK.iCSIG());
        assertEquals("inter-1", MJSDK.shIG());
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 10_000));
        // With clicks on, one show yields show, click and hide in that order.
        assertEquals(List.of("onShowAdListener[]", "onClickAdListener[]", "onHideAdListener[]"), from("onShowAdListener[]"));
        // The shown unit loads again, and no failure is reported while both wait to be shown.
        assertTrue(Sdk.waitFor(() -> count("onFetchSuccessAdListener[interstitial]") == 3, 20_000));
        int failures = count("onFetchFailedAdListener[interstitial]");
        Sdk.pass(10_000);
        assertEquals(failures, count("onFetchFailedAdListener[interstitial]"));
        // setSII(0): no wait between shows; a wait asked for by the game still holds.
        assertEquals(1, MJSDK.iCSIG());
        assertEquals(0, MJSDK.iCSIGI(600));
        assertEquals("", MJSDK.shIGI(600));
        assertEquals("inter-1", MJSDK.shIGI("menu", 0));
        assertTrue(Sdk.waitFor(() -> count("onHideAdListener[]") == 2, 10_000));
        // Clicking is switched back off so later flows on the shared SDK run without it.
        userClicks.accept(false);
        List<String> events = tgEvents();
        // Two shows with clicks on give two each of the show, click and close events.
        assertEquals(2, events.stream().filter("tga_inter_show"::equals).count());
        assertEquals(2, events.stream().filter("tga_inter_click"::equals).count());
        assertEquals(2, events.stream().filter("tga_inter_close"::equals).count());
        assertImpressions("inter-1", 2);
    }

    @Test
    public void rewardedVideoRewardsOnlyAFullView() {
        MJSDK.iRVGFJS("rv-1");
        assertEquals("onFetchSuccessAdListener[rewardvideo]", Sdk.awaitCallback("onFetchSuccessAdListener", 10_000));
        assertEquals(1, MJSDK.iCSRVG("shop"));
        MJSDK.shRVG("shop");
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 10_000));
        // A full view reports onFinishRewardListener with the unit id, between the audio start and
        // finish callbacks.
        assertEquals(List.of("onShowAdListener[]", "onStartAudioListener[]", "onFinishRewardListener[rv-1]",
                "onFinishAudioListener[]", "onHideAdListener[]"), from("onShowAdListener[]"));
        // The unit reloads and then stays ready with no failed fetch for 10 s.
        assertTrue(Sdk.waitFor(() -> MJSDK.iCSRVG() == 1, 20_000));
        Sdk.pass(10_000);
        assertNull(Sdk.find("onFetchFailedAdListener"));

        userClosesEarly.accept(true);
        // The unit is made to fail after it has loaded, so this show uses the loaded ad and only
        // the reload after it fails.
        failingUnits.add("rv-1");
        // Clearing here makes from see only the second show.
        Sdk.callbacks.clear();
        MJSDK.shRVG();
        assertNotNull(Sdk.awaitCallback("onHideAdListener", 10_000));
        userClosesEarly.accept(false);
        assertEquals(List.of("onShowAdListener[]", "onStartAudioListener[]", "onNotFinishRewardListener[rv-1]",
                "onFinishAudioListener[]", "onHideAdListener[]"), from("onShowAdListener[]"));
        // The unit no longer fills: its reload fails.
        assertEquals("onFetchFailedAdListener[rewardvideo]", Sdk.awaitCallback("onFetchFailedAdListener", 10_000));
        // With its only unit failing, no rewarded video is ready.
        assertEquals(0, MJSDK.iCSRVG());
        List<String> events = tgEvents();
        assertEquals(2, events.stream().filter("tga_rv_start"::equals).count());
        // Each close records whether that view rewarded: the first did, the early-closed one did
        // not.
        assertTrue(events.contains("tga_rv_close{\"rewarded\":true}"));
        assertTrue(events.contains("tga_rv_close{\"rewarded\":false}"));
        assertImpressions("rv-1", 2);
    }

    /**
     * Depth-first search, children in index order, returning view itself or the first descendant
     * that is an instance of type; null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
