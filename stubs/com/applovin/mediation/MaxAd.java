// Stand-in for an AppLovin MAX ad (no published library here): the ad loaded for a unit; network, placement,
// revenue and waterfall test name come from the test hooks in AppLovinSdk at load time.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdk;

import java.util.UUID;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String networkName = AppLovinSdk.networkName;
    private final String networkPlacement = AppLovinSdk.networkPlacement;
    private final double revenue = AppLovinSdk.revenue;
    private final MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo("Default Waterfall", AppLovinSdk.waterfallTestName);
    /**
     * A new random id for each ad; the real SDK reports the creative id that the network served.
     */
    private final String creativeId = UUID.randomUUID().toString();

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
