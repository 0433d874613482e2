// Stand-in for the HyBid user data manager (no published library here): keeps the consent it is given.
package net.pubnative.lite.sdk;

public class UserDataManager {
    public boolean consentGranted;
    public String iabGdprConsentString;

    public void grantConsent() {
        consentGranted = true;
    }

    public void setIABGDPRConsentString(String consent) {
        iabGdprConsentString = consent;
    }
}
