/*
 * Wraps an AppLovin MAX interstitial. The constructor builds the MaxInterstitialAd and attaches an
 * ad listener and a revenue listener whose callbacks forward to the base-class hooks. startLoad
 * clears currentAd, stamps loadTime and a new requestId, and can hand preset adData to the SDK
 * before calling loadAd. onAdLoaded records the loaded ad in currentAd, which doShow and the show
 * report read. When ad health is on, health reports go to AdsManager on the handler thread, keyed
 * by requestId; each non-null revenue event feeds ckSdRi and ThirdPartyTracker, and
 * MJSDK.callbackExt or Tenjin when those are set or enabled.
 */
package ads.interstitial;

import json.EventParams;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calratec.sdk.R;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.tenjin.android.TenjinSDK;

import java.util.UUID;

import app.ads.AdError2;

public final class MaxInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Created once per adapter and reused for every load; isReady reads its state directly.
     */
    @NonNull
    public final MaxInterstitialAd maxInterstitialAd;

    /**
     * The last loaded ad. It is cleared at each startLoad, so it is null between a new load
     * request and that load's success.
     */
    @Nullable
    public MaxAd currentAd;

    public MaxInterstitialAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);

        maxInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // configureListeners reads MJSDK.currentActivity, not the activity passed in, so that must
        // be set before construction.
        configureListeners();
    }

    private void reportShowHealth(String placement) {
        EventParams eventParams = new EventParams();
        eventParams.put("applovinmax",  "parent");
        eventParams.put(getAdUnitId(),  "parentid");

        double revenue = 0;
        String creativeId = "";
        // currentAd is null before the first load success and right after startLoad. In that case
        // name and placement are omitted, revenue stays 0 and creativeId stays empty.
        if (currentAd != null) {
            eventParams.put(currentAd.getNetworkName(), "name");
            eventParams.put(currentAd.getNetworkPlacement(), "placement");
            // Revenue is turned into micros and truncated to int at the call below, e.g. 0.0025
            // gives 2500, while anything under one micro gives 0.
            revenue = (currentAd.getRevenue() * 1000000);
            creativeId = currentAd.getCreativeId();
        }
        AdsManager.aHlSwRt(requestId, 2, eventParams.toString(),  (int)revenue, getAdUnitId(), placement, creativeId);
    }

    public final void configureListeners() {
        String disableB2bAdUnitIds = MJSDK.currentActivity.getResources().getString(R.string.max_inter_disable_b2b_ad_unit_ids);
        // A resource holding the literal "null", in any case, leaves the extra parameter unset;
        // any other value is passed on as disable_b2b_ad_unit_ids.
        if (!disableB2bAdUnitIds.equalsIgnoreCase("null")) {
            maxInterstitialAd.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bAdUnitIds);
        }

        maxInterstitialAd.setListener(new MaxAdListener() {

            // Used when the SDK reports a load failure with a null error; it sends the same fixed
            // message that the AdError2 below carries.
            private void reportUnknownError() {
                String errMessage = "unknown error, MaxError null";
                AdsManager.aHlLFl(requestId, 2, adUnitId, errMessage, getElapsedTime());
            }

            // Sends two reports: the generic load success, then the waterfall details and latency.
            // testName stays empty when the ad has no waterfall.
            private void reportLoadSuccess(MaxAd ad) {
                boolean isOfflineCache = false;
                AdsManager.aHlLSc(requestId, 2, getAdUnitId(), isOfflineCache, getElapsedTime());

                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax",  "parent");
                eventParams.put(getAdUnitId(),  "parentid");
                eventParams.put(ad.getNetworkName(), "name");
                eventParams.put(ad.getNetworkPlacement(), "placement");
                String testName = "";
                if (ad.getWaterfall()!=null) {
                    testName = ad.getWaterfall().getTestName();
                }

                AdsManager.aHlMxLSc(requestId, 2, eventParams.toString(), getAdUnitId(), MA2MaxAdapter.getMaxWaterFall(ad), MA2MaxAdapter.getWaterFallLatencyMs(ad), ad.getAdUnitId(), testName);
            }

            // Like the success path, it sends a generic failure followed by the waterfall details
            // taken from the error.
            private void reportLoadFailure(MaxError maxError) {
                AdsManager.aHlLFl(requestId, 2, getAdUnitId(), maxError.getMessage(), getElapsedTime());
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax",  "parent");
                eventParams.put(getAdUnitId(),  "parentid");
                AdsManager.aHlMxLFl(requestId, 2, eventParams.toString(), getAdUnitId(), MA2MaxAdapter.getMaxWaterFall(maxError), MA2MaxAdapter.getWaterFallLatencyMs(maxError));
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Revenue goes out twice: as int micros and as the raw amount with negatives sent
                // as 0, e.g. 0.002 gives 2000 and 0.002.
                double revenue = (ad.getRevenue() * 1000000);
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax",  "parent");
                eventParams.put(getAdUnitId(),  "parentid");
                eventParams.put(ad.getNetworkName(), "name");
                eventParams.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    AdsManager.aHlSwCi(requestId, 2, eventParams.toString(), (int)revenue, getAdUnitId(), placement, ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId());
                }

                // The click is forwarded whether or not ad health is on.
                onClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A null error still ends in onShowFailed, with code 101 and a fixed message.
                if (null != error) {
                    onShowFailed(new AdError2(error.getCode(), error.getMessage()));
                } else {
                    onShowFailed(new AdError2(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                onPlaying();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                onClosed();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Both branches post the matching report only when ad health is on, then always
                // call onLoadFailed.
                if (null != error) {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadFailure(error));
                    }
                    onLoadFailed(new AdError2(error.getCode(), error.getMessage()));
                } else {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportUnknownError());
                    }
                    onLoadFailed(new AdError2(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Stored before onLoaded, so a doShow made from the loaded callback already sees
                // this ad's creative ID.
                currentAd = maxAd;
                // startLoad has already cleared adData; this second clear is harmless, and success
                // moves phase 2 to 3.
                if (loadPhase == 2) {
                    adData = null;
                    loadPhase = 3;
                }

                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> reportLoadSuccess(maxAd), 0L);
                }

                onLoaded();
            }
        });

        // 广告收益监听
        maxInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            // Runs on the handler thread and fans one revenue event out to as many as four places:
            // the health report if enabled, ckSdRi, the tracker and callbackExt if set.
            private void reportPaidEvent(MaxAd ad ) {
                double revenue = (ad.getRevenue() * 1000000);
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax",  "parent");
                eventParams.put(getAdUnitId(),  "parentid");
                eventParams.put(ad.getNetworkName(), "name");
                eventParams.put(ad.getNetworkPlacement(), "placement");
                if (MJSDK.getIsUseAdHealth()) {
                    AdsManager.aHlSwSc(requestId, 2, eventParams.toString(), (int)revenue, getAdUnitId(),  placement, ad.getRevenue() > 0 ? ad.getRevenue() : 0, ad.getCreativeId());
                }

                EventParams adImpression = new EventParams();
                try {
                    adImpression.put( "interstitial",  "adunit_format");
                    // Impression revenue sends negatives as 0, while the tracker below sends
                    // getRevenue unchanged.
                    adImpression.put(ad.getRevenue() > 0 ? ad.getRevenue() : 0, "publisher_revenue");
                    adImpression.put(ad.getNetworkName(), "network_name");
                    adImpression.put(ad.getAdUnitId(), "adunit_id");
                    adImpression.put(DeviceInfo.getCny(), "country");
                    adImpression.put(ad.getAdUnitId(), "adgroup_id");
                } catch (Exception ignore) {}
                AdsManager.getInstance().ckSdRi(adImpression.toString(), 3);

                EventParams fireAd = new EventParams();
                try {
                    fireAd.put("appLovin", "ad_platform");
                    fireAd.put(ad.getNetworkName(), "ad_source");
                    fireAd.put(ad.getFormat().getLabel(), "ad_format");
                    fireAd.put(ad.getAdUnitId(), "ad_unit_name");
                    fireAd.put(ad.getRevenue() ,"value");
                    fireAd.put("USD", "currency");
                    ThirdPartyTracker.fiE("ad_impression", fireAd.toString());
                } catch (Exception ignore) {}

                if (MJSDK.callbackExt != null) {
                    EventParams paramsShowCB = new EventParams();
                    paramsShowCB.put(DeviceInfo.getCny(), "country");
                    paramsShowCB.put(ad.getAdUnitId(), "adunit");
                    paramsShowCB.put(ad.getFormat().getLabel(), "adtype");
                    paramsShowCB.put(ad.getNetworkPlacement(), "placement");
                    // ecpm is revenue times 1000 as a string, e.g. 0.0025 gives "2.5".
                    paramsShowCB.put(String.valueOf((ad.getRevenue() * 1000)), "ecpm");
                    MJSDK.callbackExt.onAdShown(paramsShowCB.toString());
                }
            }

            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // A null ad is ignored entirely, so no report and no Tenjin event happen.
                if (ad != null) {
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportPaidEvent(ad));

                    // Tenjin gets the ad only when both flags are on, using the tracker's key and
                    // the current activity.
                    if (MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas()) {
                        TenjinSDK tenjinSDK = TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK());
                        tenjinSDK.eventAdImpressionAppLovin(ad);
                    }
                }
            }
        });
    }

    @Override
    public final void doShow(String placement) {
        // Stored before anything else, so the click and revenue reports of this show carry the
        // placement.
        this.placement = placement;
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.getInstance().postToHandlerThread(() -> reportShowHealth(placement));
        }
        // bidReq is requestId alone before any load succeeds, or "requestId,creativeId" after one,
        // e.g. "abc,123". gMxCsDai turns it into the custom data passed to showAd.
        String bidReq = requestId;
        if (currentAd != null) {
            bidReq = bidReq + "," + currentAd.getCreativeId();
        }

        String customConfig = AdsManager.gMxCsDai(bidReq);
        maxInterstitialAd.showAd("", customConfig);
    }

    @Override
    public final boolean isReady() {
        // Depends only on the SDK, not on currentAd, so a show can go ahead even when currentAd is
        // null.
        return maxInterstitialAd.isReady();
    }

    @Override
    public final void release() {
    }

    private void reportLoadStart() {
        AdsManager.aHlLRt(requestId, 2, adUnitId);
    }

    @Override
    public final void startLoad() {

        // Preset adData is set once as a local extra parameter and cleared at once, and loadPhase
        // 2 marks that this load used it.
        if (null != adData) {
            maxInterstitialAd.setLocalExtraParameter("amazon_ad_response", adData);
            this.adData = null;
            loadPhase = 2;
        }

        // Cleared so that reports made during the new load never describe the previous ad.
        currentAd = null;
        loadTime = System.currentTimeMillis();
        // The new requestId ties this load's start, result, show, click and revenue reports
        // together.
        requestId = UUID.randomUUID().toString();
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadStart());
        }

        maxInterstitialAd.loadAd();
    }
}
