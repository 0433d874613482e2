// Stand-in for the PubMatic OpenWrap SDK (no published library here): keeps the app info, GDPR consent
// string and GDPR flag it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static POBApplicationInfo applicationInfo;
    public static String gdprConsent;
    public static Boolean gdprEnabled;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void setGDPRConsent(String consent) {
        gdprConsent = consent;
    }

    public static void setGDPREnabled(boolean enabled) {
        gdprEnabled = enabled;
    }
}
