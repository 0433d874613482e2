// Stand-in for Google Mobile Ads (no published library here): an interstitial loaded on the main looper for the
// unit asked for, or a failed load when a test put the unit in MobileAds.failingAdUnitIds.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd extends FullScreenAdStandIn {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and request are ignored here; the real load sends the request's targeting.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        MobileAds.post(() -> {
            LoadAdError error = MobileAds.failureFor(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    /**
     * The activity is ignored here; Google Mobile Ads presents the ad over it.
     */
    public void show(Activity activity) {
        showAd(null);
    }
}
