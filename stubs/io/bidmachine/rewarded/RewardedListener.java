// Stand-in for the BidMachine SDK (no published library here): the events of a rewarded ad.
package io.bidmachine.rewarded;

import io.bidmachine.AdFullscreenListener;
import io.bidmachine.AdRewardedListener;

public interface RewardedListener extends AdFullscreenListener<RewardedAd>, AdRewardedListener<RewardedAd> {
}
