// Stand-in for the PubMatic OpenWrap SDK under the obfuscated member names the code uses (no published library
// here): keeps the app info (b), GDPR consent string (c) and GDPR flag (d) it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.c;

public class OpenWrapSDK {
    public static c applicationInfo;
    public static String gdprConsent;
    public static Boolean gdprEnabled;

    public static void b(c info) {
        applicationInfo = info;
    }

    public static void c(String consent) {
        gdprConsent = consent;
    }

    public static void d(boolean enabled) {
        gdprEnabled = enabled;
    }
}
