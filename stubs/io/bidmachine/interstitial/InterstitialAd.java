// Stand-in for the BidMachine SDK (no published library here): an interstitial ad (see io.bidmachine.FullScreenAd).
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.FullScreenAd;

public class InterstitialAd extends FullScreenAd<InterstitialAd, InterstitialRequest, InterstitialListener> {
    public InterstitialAd(Context context) {
        super(context);
    }
}
