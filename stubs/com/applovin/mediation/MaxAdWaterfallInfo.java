// Stand-in for the AppLovin MAX waterfall info of a loaded ad (no published library here).
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
    private final String testName;

    public MaxAdWaterfallInfo(String testName) {
        this.testName = testName;
    }

    public String getTestName() {
        return testName;
    }
}
