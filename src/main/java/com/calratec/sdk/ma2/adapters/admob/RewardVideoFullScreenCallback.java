/*
 * Relays the full-screen events of an AdMob rewarded ad to the MA2AdmobAdapterRewardVideo passed
 * in. Clicks, shows, closes and show failures go to its adapterListener, while impressions reach
 * only the superclass.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards rewarded-ad full-screen events to the owning adapter's adapterListener.
 */
public final
class RewardVideoFullScreenCallback extends FullScreenContentCallback {

    public final MA2AdmobAdapterRewardVideo owner;

    public RewardVideoFullScreenCallback(MA2AdmobAdapterRewardVideo adapter) {
        super();
        owner = adapter;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        owner.adapterListener.onAdapterClicked(owner);
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // rewardedAd is cleared before onAdapterClosed, so isReady on the owner already returns
        // false inside that call.
        owner.rewardedAd = null;
        owner.adapterListener.onAdapterClosed(owner);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A failed show also drops the ad, so the owner needs a fresh loadAd before it is ready
        // again.
        owner.rewardedAd = null;
        owner.adapterListener.onAdapterError(
                owner,
                "adnetwork load failed with " + adError.getMessage());
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        owner.adapterListener.onAdapterShown(owner);
    }

}
