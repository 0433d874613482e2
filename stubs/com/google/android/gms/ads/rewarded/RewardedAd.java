// Stand-in for Google Mobile Ads (no published library here): a rewarded ad loaded on the main looper for the
// unit asked for, or a failed load when a test put the unit in MobileAds.failingAdUnitIds.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The context and request are ignored here; the real load sends the request's targeting.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.post(() -> {
            LoadAdError error = MobileAds.failureFor(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    /**
     * The activity is ignored here; Google Mobile Ads presents the ad over it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showAd(listener);
    }
}
