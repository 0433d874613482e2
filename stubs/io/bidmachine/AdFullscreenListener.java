// Stand-in for the BidMachine SDK (no published library here): the extra events of a full-screen ad.
package io.bidmachine;

import io.bidmachine.utils.BMError;

public interface AdFullscreenListener<T> extends AdListener<T> {
    void onAdShowFailed(T ad, BMError error);

    void onAdClosed(T ad, boolean finished);
}
