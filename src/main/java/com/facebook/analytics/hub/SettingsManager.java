/*
 * Eagerly built singleton whose methods all have empty bodies, so any call, with any arguments
 * including null arrays, returns at once and changes no state.
 */
package com.facebook.analytics.hub;

/**
 * Settings called through MJSDK (the MJ leaderboard calls) and SdkBridge (initSet once the KeyValueStore
 * is ready). Nothing in the SDK tells what these calls do: no callback reports their results and no
 * stored key or leaderboard call names them, so each leaves everything as it is.
 */
public final class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    public void initSet() {
    }

    public void gMJFLBd(String[] key, int oneOfID, String[] value) {
    }

    public void gMJGLBd(String[] value, int oneOfID) {
    }

    public void gMJLLBd(String[] leaderboardIDs, int oneOfID) {
    }

    public void sMJLBSs(int score) {
    }

    /**
     * sOVs is static, unlike the others, so it is called on the class rather than through
     * getInstance.
     */
    public static void sOVs(String leaderboardID) {
    }

    public void gOVs(String[] leaderboardID) {
    }
}
