// Stand-in for AppLovin MAX (no published library here): what MaxInterstitialAd and MaxRewardedAd share. loadAd
// answers on the main looper with an ad for the unit, or a failure for a unit in AppLovinSdk.failingAdUnitIds.
// showAd reports displayed, revenue, a click (AppLovinSdk.userClicks) and, in a later main-looper turn, hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class MaxFullscreenAdStandIn {
    public final Map<String, String> extraParameters = new HashMap<>();
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    protected final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    protected MaxFullscreenAdStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (AppLovinSdk.failingAdUnitIds.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinSdk.failureCode, "No fill for " + adUnitId));
            } else {
                loadedAd = new MaxAd(adUnitId, format);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    /**
     * placement and customData are ignored here, while the SDK attaches the placement to the shown
     * ad (MaxAd.getPlacement).
     */
    public void showAd(String placement, String customData) {
        AppLovinSdk.post(() -> {
            MaxAd ad = loadedAd;
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, format), new MaxError(-24, "Ad is not ready"));
                return;
            }
            loadedAd = null;
            listener.onAdDisplayed(ad);
            onShown(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            if (AppLovinSdk.userClicks) {
                listener.onAdClicked(ad);
            }
            boolean closesEarly = AppLovinSdk.userClosesEarly;
            AppLovinSdk.post(() -> {
                onClosing(ad, closesEarly);
                listener.onAdHidden(ad);
            });
        });
    }

    protected void onShown(MaxAd ad) {
    }

    protected void onClosing(MaxAd ad, boolean closedEarly) {
    }
}
