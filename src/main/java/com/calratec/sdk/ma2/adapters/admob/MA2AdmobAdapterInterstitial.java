/*
 * Loads and shows an AdMob interstitial for one MA2 waterfall entry. loadAd clears any old ad,
 * starts InterstitialAd.load with the entry's id (or a test unit), and reports success or failure
 * to the adapter listener. On success it attaches full-screen and paid-event callbacks built with
 * this adapter. show hands the held ad to SpecialsBridge for display.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import ad.banner.AdapterListener;

/**
 * Interstitial adapter over AdMob, the twin of MA2AdmobAdapterRewardVideo. interstitialAd holds the
 * loaded ad and is null whenever there is nothing to show.
 */
public final class MA2AdmobAdapterInterstitial extends MA2BaseAdapter {

    @Nullable public InterstitialAd interstitialAd = null;

    public MA2AdmobAdapterInterstitial(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    @Nullable
    public String getCreativeID() {
        // getResponseInfo is read only while an ad is held, so before a load, during one, or after
        // a failure the creative id is null.
        return interstitialAd != null ? interstitialAd.getResponseInfo().getResponseId() : null;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void show() {
        // Showing with no ad reports an adapter error, not a load failure.
        if (interstitialAd != null) {
            SpecialsBridge.interstitialAdShow(interstitialAd, activity);
        } else {
            adapterListener.onAdapterError(this, "interstitialAd null");
        }
    }

    @Override
    public final void loadAd() {
        // A missing or empty id fails at once with code -9999, without calling AdMob.
        if (adapterInfo.id == null || adapterInfo.id.isEmpty()) {
            adapterListener.onLoadFailed(this, errorJson(-9999, "id is null"));
            return;
        }
        try {
            // Google's public test unit in test mode, as for the rewarded twin.
            String interstitialId = isOpenTestMode ? "ca-app-pub-3940256099942544/1033173712" : adapterInfo.id;
            // Clearing the old ad first keeps isReady false for the whole load, so show reports an
            // error rather than showing an older ad.
            interstitialAd = null;
            InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failure leaves interstitialAd null and passes AdMob's own code and message
                    // through errorJson.
                    interstitialAd = null;
                    adapterListener.onLoadFailed(MA2AdmobAdapterInterstitial.this, errorJson(loadAdError.getCode(), loadAdError.getMessage()));
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    // Reset before any paid event writes its micros value into paidValueMicros.
                    paidValueMicros = -1;
                    interstitialAd = ad;
                    // Both callbacks are set before onLoadSuccess runs, so the ad is fully wired
                    // by the time the listener learns of it.
                    interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(MA2AdmobAdapterInterstitial.this));
                    interstitialAd.setOnPaidEventListener(new InterstitialPaidEventListener(MA2AdmobAdapterInterstitial.this));
                    adapterListener.onLoadSuccess(MA2AdmobAdapterInterstitial.this);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the load becomes a load failure with code -9999
            // and the exception message.
            e.printStackTrace();
            adapterListener.onLoadFailed(this, errorJson(-9999, "exception " + e.getMessage()));
        }
    }
}
