// Stand-in for the BidMachine SDK (no published library here): the events of an interstitial ad.
package io.bidmachine.interstitial;

import io.bidmachine.AdFullscreenListener;

public interface InterstitialListener extends AdFullscreenListener<InterstitialAd> {
}
