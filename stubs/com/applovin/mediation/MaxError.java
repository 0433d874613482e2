// Stand-in for an AppLovin MAX error (no published library here).
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;
    private final MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo("Default Waterfall", com.applovin.sdk.AppLovinSdk.waterfallTestName);

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
