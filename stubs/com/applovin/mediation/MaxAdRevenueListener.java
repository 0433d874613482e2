// Stand-in for the AppLovin MAX revenue listener (no published library here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
