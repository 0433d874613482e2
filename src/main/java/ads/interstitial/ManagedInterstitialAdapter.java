/*
 * Hands an interstitial to an InterstitialAd2 loader and relays the loader's callbacks to the
 * matching base-class hooks, with rewarded mapped to onCompleted. Paid events go to an
 * ImpressionReporter. Loading, showing and readiness all pass straight through to the loader.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import ad.banner.InterstitialAd2;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;

public final class ManagedInterstitialAdapter extends BaseInterstitialAdapter {
    @NonNull
    public final InterstitialAd2 adLoader;

    public ManagedInterstitialAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);

        adLoader = new InterstitialAd2(adUnitId, activity);
        // Wired in the constructor, so the loader has its callbacks before startLoad can be called
        // on this adapter.
        configureListeners();
    }

    public final void configureListeners() {
        adLoader.listener = new AdCallback() {
            @Override
            public void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 adError) {
                ManagedInterstitialAdapter.this.onLoadFailed(adError);
            }

            @Override
            public void onAdClosed(@NonNull BaseAd ad) {
                ManagedInterstitialAdapter.this.onClosed();
            }

            @Override
            public void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 adError) {
                ManagedInterstitialAdapter.this.onShowFailed(adError);
            }

            @Override
            public void onAdShown(@NonNull BaseAd ad) {
                ManagedInterstitialAdapter.this.onPlaying();
            }

            @Override
            public void onAdExpired(@NonNull BaseAd ad) {
                ManagedInterstitialAdapter.this.onExpired();
            }

            @Override
            public void onAdClicked(@NonNull BaseAd ad) {
                ManagedInterstitialAdapter.this.onClicked();
            }

            @Override
            public void onAdRewarded(@NonNull BaseAd ad) {
                ManagedInterstitialAdapter.this.onCompleted();
            }

            @Override
            public void onAdLoaded(@NonNull BaseAd ad) {
                // A load that used preset adData (loadPhase 2) clears it on success and moves to
                // phase 3; a failed load leaves both as they are.
                if (loadPhase == 2) {
                    adData = null;
                    loadPhase = 3;
                }
                ManagedInterstitialAdapter.this.onLoaded();
            }
        };

        // The reporter only sees paid events, so impressions are reported independently of the
        // lifecycle callbacks above.
        adLoader.paidListener = new ImpressionReporter();
    }

    @Override
    public final void doShow(String placement) {
        // Readiness is not checked here; the placement is handed straight to the loader's
        // scheduleShow.
        adLoader.scheduleShow(placement);
    }

    @Override
    public final boolean isReady() {
        return adLoader.isReadyToShow();
    }

    @Override
    public final void release() {
        // drop the current adapter and reset the loader
        if (null != adLoader.currentAdapter) {
            // The reset runs only when an adapter is held; with none, release does nothing.
            adLoader.currentAdapter = null;
            adLoader.reset();
        }
    }

    @Override
    public final void startLoad() {
        adLoader.startLoading();
    }
}
