// Stand-in for the Fyber / DT Exchange SDK (no published library here): told when the user earned the reward.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
