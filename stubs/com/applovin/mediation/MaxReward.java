// Stand-in for the reward of an AppLovin MAX rewarded ad (no published library here).
package com.applovin.mediation;

/**
 * No label or amount here, unlike the SDK's MaxReward with getLabel and getAmount.
 */
public class MaxReward {
}
