/*
 * Loads and shows a MAX rewarded ad for one MA2 unit, in the same way as the interstitial adapter
 * but through MAX's per-unit shared instance. show plays the ad only when MAX reports it ready;
 * otherwise it sends an error to the adapter listener.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.analytics.hub.AdsManager;

import ad.banner.AdapterListener;

public final class MA2MaxAdapterRewardVideo extends MA2MaxAdapter {

    @Nullable public MaxRewardedAd rewardedAd;

    public MA2MaxAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    public void load() {
        if (!checkId()) {
            return;
        }
        // MAX keeps one rewarded ad per unit; this adapter's events replace the last round's.
        rewardedAd = MaxRewardedAd.getInstance(adapterInfo.id, activity);
        rewardedAd.setListener(maxEvents);
        rewardedAd.setRevenueListener(maxEvents);
        if (keyword != null) {
            rewardedAd.setLocalExtraParameter("amazon_ad_response", keyword);
        }
        rewardedAd.loadAd();
    }

    @Override
    public boolean isReady() {
        // False until load has fetched the shared instance; after that, readiness comes from MAX
        // for this unit.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            // Custom data is the adapter UUID and the creative id joined by a comma, returned
            // unchanged by gMxCsDai; the placement is empty.
            rewardedAd.showAd("", AdsManager.gMxCsDai(adapterUUID + "," + getCreativeID()));
        } else {
            adapterListener.onAdapterError(this, "show max rewardvideo failed, not ready");
        }
    }
}
