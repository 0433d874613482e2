// Stand-in for the BidMachine SDK (no published library here): a rewarded ad (see io.bidmachine.FullScreenAd);
// a watched ad rewards the user before it closes.
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullScreenAd;

public class RewardedAd extends FullScreenAd<RewardedAd, RewardedRequest, RewardedListener> {
    public RewardedAd(Context context) {
        super(context);
    }

    @Override
    protected void onFinished(RewardedListener listener) {
        listener.onAdRewarded(this);
    }
}
