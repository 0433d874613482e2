// Stand-in for the BidMachine SDK (no published library here): the events of a loaded ad.
package io.bidmachine;

import io.bidmachine.utils.BMError;

public interface AdListener<T> {
    void onAdLoaded(T ad);

    void onAdLoadFailed(T ad, BMError error);

    void onAdShown(T ad);

    void onAdImpression(T ad);

    void onAdClicked(T ad);

    void onAdExpired(T ad);
}
