/*
 * Relays the full-screen lifecycle events of an AdMob interstitial to the
 * MA2AdmobAdapterInterstitial passed in. Clicks, shows, closes and show failures go to that
 * adapter's adapterListener, while impressions reach only the superclass.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards interstitial full-screen events to the owning adapter's adapterListener.
 */
public final
class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public final MA2AdmobAdapterInterstitial owner;

    public InterstitialFullScreenCallback(MA2AdmobAdapterInterstitial adapter) {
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
        // interstitialAd is cleared before onAdapterClosed runs, so the listener already sees an
        // owner that holds no ad.
        owner.interstitialAd = null;
        owner.adapterListener.onAdapterClosed(owner);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A show failure follows the same order: the ad is dropped first, then the network message
        // is prefixed and sent as an adapter error.
        owner.interstitialAd = null;
        owner.adapterListener.onAdapterError(
                owner,
                "adnetwork show failed with " + adError.getMessage());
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
