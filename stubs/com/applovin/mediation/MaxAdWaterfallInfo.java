// Stand-in for the AppLovin MAX waterfall info of a loaded ad (no published library here).
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
    private final String name;
    private final String testName;
    private final long createdAt = android.os.SystemClock.elapsedRealtime();

    public MaxAdWaterfallInfo(String name, String testName) {
        this.name = name;
        this.testName = testName;
    }

    public String getName() {
        return name;
    }

    /** Time from the load request (when this was made) until now. */
    public long getLatencyMillis() {
        return android.os.SystemClock.elapsedRealtime() - createdAt;
    }

    public String getTestName() {
        return testName;
    }
}
