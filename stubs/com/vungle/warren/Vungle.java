// Stand-in for the Vungle SDK (no published library here): keeps the consent it is given.
package com.vungle.warren;

public class Vungle {
    public static Consent consentStatus;
    public static String consentMessageVersion;

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consentStatus = status;
        Vungle.consentMessageVersion = consentMessageVersion;
    }

    /**
     * Only OPTED_IN exists; Vungle also defines OPTED_OUT.
     */
    public enum Consent {
        OPTED_IN
    }
}
