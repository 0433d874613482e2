// Stand-in for an AppLovin MAX banner view (no published library here). loadAd answers on the main looper with
// loaded and a revenue event for its unit, or a failure for a unit in AppLovinSdk.failingAdUnitIds; a click on the
// view reports clicked.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    public final Map<String, String> extraParameters = new HashMap<>();
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public String customData;
    /**
     * Nothing reads this flag: the view loads only when loadAd is called, unlike a MAX banner,
     * which reloads on its own while auto-refresh is on.
     */
    public boolean autoRefresh = true;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (listener != null && loadedAd != null) {
                listener.onAdClicked(loadedAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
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

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (AppLovinSdk.failingAdUnitIds.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(AppLovinSdk.failureCode, "No fill for " + adUnitId));
                return;
            }
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.BANNER);
            listener.onAdLoaded(loadedAd);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loadedAd);
            }
            if (AppLovinSdk.userClicks) {
                performClick();
            }
        });
    }

    /**
     * Only later load answers stop; the view keeps its click listener and last ad. The SDK's
     * destroy releases the banner.
     */
    public void destroy() {
        destroyed = true;
    }
}
