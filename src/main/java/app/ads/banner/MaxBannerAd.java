/*
 * Wraps a MAX banner view as a BannerAd: it builds the view, configures it once, and turns the
 * view's listener callbacks into the base class's onLoaded, onLoadFailed, onShowFailed, onClicked,
 * onClosed and onPlaying hooks. Extra ad data moves through loadPhase. storeAdData keeps it (phase
 * 1), setAdData or loadRequest attaches it to the view as a local extra and clears the field
 * (phase 2), and a successful load after that moves to phase 3. When ad-health reporting is on,
 * load results are also posted to a handler thread and reported through AdsManager.
 */
package app.ads.banner;

import json.EventParams;

import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.hub.AdsManager;

import app.ads.AdError2;

public final class MaxBannerAd extends BannerAd {
    public MaxBannerAd(@NonNull String adUnitId, @NonNull Activity activity) {
        // The view is built from the same unit id and passed to super. configureAdView reads
        // this.adView, so it must run after the super call.
        super(adUnitId, activity, new MaxAdView(adUnitId, activity));
        configureAdView();
    }

    /**
     * These four helpers only forward to the base class. The Unknown variants differ only in the
     * error they are given, which is code 101 when the SDK passed no MaxError.
     */
    public static void notifyLoadError(MaxBannerAd maxBannerAd, AdError2 adError2) {
        maxBannerAd.onLoadFailed(adError2);
    }

    public static void notifyLoadErrorUnknown(MaxBannerAd maxBannerAd, AdError2 adError2) {
        maxBannerAd.onLoadFailed(adError2);
    }

    public static void notifyDisplayError(MaxBannerAd maxBannerAd, AdError2 adError2) {
        maxBannerAd.onShowFailed(adError2);
    }

    public static void notifyDisplayErrorUnknown(MaxBannerAd maxBannerAd, AdError2 adError2) {
        maxBannerAd.onShowFailed(adError2);
    }

    /**
     * The cast assumes the base class only hands back views created here; any other View type
     * would throw ClassCastException.
     */
    @Override
    public final void destroyView(@NonNull View view) {
        ((MaxAdView) view).destroy();
    }

    @Override
    public final void setAdData(@Nullable Object data) {
        // super runs first, so the check below sees whatever the base class stored in adData.
        super.setAdData(data);
        MaxAdView maxAdView = (MaxAdView) this.adView;
        // With no view or no data there is nothing to attach, and loadPhase keeps its old value.
        if (maxAdView == null || this.adData == null) {
            return;
        }
        maxAdView.setLocalExtraParameter("amazon_ad_response", this.adData);
        // Clearing the field keeps loadRequest from attaching the same data a second time. Phase 2
        // lets onAdLoaded recognise the load that used it.
        this.adData = null;
        this.loadPhase = 2;
    }

    /**
     * Only records the data; setAdData or the next loadRequest attaches it. Null data still sets
     * phase 1.
     */
    @Override
    public final void storeAdData(@Nullable Object data) {
        this.adData = data;
        this.loadPhase = 1;
    }

    @Override
    public final void loadRequest() {
        MaxAdView maxAdView = (MaxAdView) this.adView;
        if (maxAdView == null) {
            // Code 102 is used only here; code 101 is used for a missing MaxError.
            onLoadFailed(new AdError2(102, "null MaxAdView"));
        } else {
            // Data stored by storeAdData (phase 1) is attached just before loadAd. For example,
            // phase 1 with data pending becomes phase 2 and adData becomes null, then the load
            // starts.
            if (this.adData != null) {
                maxAdView.setLocalExtraParameter("amazon_ad_response", this.adData);
                this.adData = null;
                this.loadPhase = 2;
            }
            maxAdView.loadAd();
        }
    }

    @Override
    public final void resumeView() {
        MaxAdView maxAdView = (MaxAdView) this.adView;
        if (maxAdView != null) {
            // The extra is set before each refresh change: false when refresh starts, true when it
            // stops in pauseView.
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "false");
            maxAdView.startAutoRefresh();
        }
    }

    @Override
    public final void pauseView() {
        MaxAdView maxAdView = (MaxAdView) this.adView;
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    public final void configureAdView() {
        MaxAdView maxAdView = (MaxAdView) this.adView;
        if (maxAdView != null) {
            // Runs only if a view exists; with a null view no listener is set, so no load or show
            // callback reaches the base class.
            maxAdView.setExtraParameter("adaptive_banner", "true");
            maxAdView.setCustomData(AdsManager.gMxCsDa());
            maxAdView.setListener(new MaxAdViewAdListener() {

                @Override
                public final void onAdCollapsed(MaxAd maxAd) {
                }

                @Override
                public final void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public final void onAdClicked(MaxAd maxAd) {
                    MaxBannerAd.this.onClicked();
                }

                @Override
                public final void onAdLoaded(MaxAd maxAd) {
                    // Only a load that carried attached data (phase 2) advances to 3. Loads in
                    // phase 0 or 1 leave the phase as it is.
                    if (2 == MaxBannerAd.this.loadPhase) {
                        MaxBannerAd.this.adData = null;
                        MaxBannerAd.this.loadPhase = 3;
                    }
                    if (MJSDK.getIsUseAdHealth()) {
                        // Reporting runs on the handler thread, so onLoaded below does not wait
                        // for it.
                        TaskExecutor.instance.postToHandlerThread(() -> trackLoadSuccess(maxAd));
                    }
                    MaxBannerAd.this.onLoaded();
                }

                @Override
                public final void onAdLoadFailed(String unitId, MaxError maxError) {
                    // A null MaxError still reports a failure, as code 101, and takes the
                    // reportUnknownError path instead of trackLoadFailure.
                    if (maxError != null) {
                        if (MJSDK.getIsUseAdHealth()) {
                            TaskExecutor.getInstance().postToHandlerThread(() -> trackLoadFailure(maxError));
                        }
                        MaxBannerAd.notifyLoadError(MaxBannerAd.this, new AdError2(maxError.getCode(), maxError.getMessage()));
                        return;
                    }
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportUnknownError());
                    }
                    MaxBannerAd.notifyLoadErrorUnknown(MaxBannerAd.this, new AdError2(101, "unknown error, MaxError null"));
                }

                @Override
                public final void onAdHidden(MaxAd maxAd) {
                    MaxBannerAd.this.onClosed();
                }

                @Override
                public final void onAdDisplayed(MaxAd maxAd) {
                    MaxBannerAd.this.onPlaying();
                }

                @Override
                public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    // Display failures only reach the base class; no health report is sent for
                    // them.
                    if (maxError != null) {
                        MaxBannerAd.notifyDisplayError(MaxBannerAd.this, new AdError2(maxError.getCode(), maxError.getMessage()));
                    } else {
                        MaxBannerAd.notifyDisplayErrorUnknown(MaxBannerAd.this, new AdError2(101, "unknown error, MaxError null"));
                    }
                }

                private void trackLoadSuccess(MaxAd maxAd) {
                    AdsManager.aHlLSc("", 1, MaxBannerAd.this.getAdUnitId(), false, MaxBannerAd.this.getElapsedTime());
                    EventParams eventParams = new EventParams();
                    eventParams.put("applovinmax", "parent");
                    eventParams.put(MaxBannerAd.this.getAdUnitId(), "parentid");
                    eventParams.put(maxAd.getNetworkName(), "name");
                    eventParams.put(maxAd.getNetworkPlacement(), "placement");
                    // The waterfall test name falls back to an empty string when the ad has no
                    // waterfall.
                    AdsManager.aHlMxLSc("", 1, eventParams.toString(), MaxBannerAd.this.getAdUnitId(), MA2MaxAdapter.getMaxWaterFall(maxAd), MA2MaxAdapter.getWaterFallLatencyMs(maxAd), maxAd.getAdUnitId(), maxAd.getWaterfall() != null ? maxAd.getWaterfall().getTestName() : "");
                }

                private void reportUnknownError() {
                    AdsManager.aHlLFl("", 1, MaxBannerAd.this.adUnitId, "unknown error, MaxError null", MaxBannerAd.this.getElapsedTime());
                }

                private void trackLoadFailure(MaxError maxError) {
                    AdsManager.aHlLFl("", 1, MaxBannerAd.this.getAdUnitId(), maxError.getMessage(), MaxBannerAd.this.getElapsedTime());
                    EventParams eventParams = new EventParams();
                    eventParams.put("applovinmax", "parent");
                    eventParams.put(MaxBannerAd.this.getAdUnitId(), "parentid");
                    AdsManager.aHlMxLFl("", 1, eventParams.toString(), MaxBannerAd.this.getAdUnitId(), MA2MaxAdapter.getMaxWaterFall(maxError), MA2MaxAdapter.getWaterFallLatencyMs(maxError));
                }
            });
            // A new revenue listener is attached to each view, so revenue for this banner is
            // reported through RevenueListener.
            maxAdView.setRevenueListener(new RevenueListener());
        }
    }
}
