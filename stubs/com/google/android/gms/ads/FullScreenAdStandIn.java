// Stand-in for Google Mobile Ads (no published library here): what RewardedAd and InterstitialAd share. A show
// reports shown, impression, the paid event, a click (MobileAds.userClicks), the reward (unless
// MobileAds.userClosesEarly) and, in a later main-looper turn, the dismissal; a second show fails.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    protected void showAd(OnUserEarnedRewardListener rewardListener) {
        MobileAds.post(() -> {
            FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback();
            if (shown) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            shown = true;
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            MobileAds.paid(paidListener);
            if (MobileAds.userClicks) {
                cb.onAdClicked();
            }
            boolean rewarded = rewardListener != null && !MobileAds.userClosesEarly;
            MobileAds.post(() -> {
                if (rewarded) {
                    rewardListener.onUserEarnedReward(new RewardItem());
                }
                cb.onAdDismissedFullScreenContent();
            });
        });
    }
}
