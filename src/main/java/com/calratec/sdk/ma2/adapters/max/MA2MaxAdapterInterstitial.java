/*
 * Loads and shows a MAX interstitial for one MA2 unit. load creates a new MaxInterstitialAd on
 * each call, with the shared maxEvents listener and the optional amazon_ad_response keyword.
 * isReady asks MAX, and show either plays the ad or reports an error to the adapter listener.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.analytics.hub.AdsManager;

import ad.banner.AdapterListener;

public final class MA2MaxAdapterInterstitial extends MA2MaxAdapter {

    @Nullable public MaxInterstitialAd interstitialAd;

    public MA2MaxAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    public void load() {
        if (!checkId()) {
            return;
        }
        interstitialAd = new MaxInterstitialAd(adapterInfo.id, activity);
        interstitialAd.setListener(maxEvents);
        interstitialAd.setRevenueListener(maxEvents);
        if (keyword != null) {
            interstitialAd.setLocalExtraParameter("amazon_ad_response", keyword);
        }
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        // False before the first load, because interstitialAd is only assigned in load.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The placement is empty, and the custom data is "uuid,creativeId" passed through
            // gMxCsDai unchanged; for example, uuid "a1" and creative "c9" give "a1,c9".
            interstitialAd.showAd("", AdsManager.gMxCsDai(adapterUUID + "," + getCreativeID()));
        } else {
            adapterListener.onAdapterError(this, "show max interstitial failed, not ready");
        }
    }
}
