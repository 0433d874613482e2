// Stand-in for the BidMachine SDK (no published library here): the reward event of a rewarded ad.
package io.bidmachine;

public interface AdRewardedListener<T> {
    void onAdRewarded(T ad);
}
