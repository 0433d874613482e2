// Stand-in for the HyBid SDK (no published library here).
package net.pubnative.lite.sdk;

public class HyBid {
    private static final UserDataManager userDataManager = new UserDataManager();

    public static UserDataManager getUserDataManager() {
        return userDataManager;
    }
}
