// Stand-in for the Amazon APS / DTB SDK (no published library here): keeps the registration and consent settings.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    public enum CMPFlavor { GOOGLE_CMP, MOPUB_CMP }

    /**
     * Only EXPLICIT_YES, while APS also has EXPLICIT_NO and UNKNOWN.
     */
    public enum ConsentStatus { EXPLICIT_YES }

    private static final AdRegistration INSTANCE = new AdRegistration();
    public static String appKey;
    public static boolean logging, testing, geoLocation;
    public static MRAIDPolicy mraidPolicy;
    public static String[] mraidVersions;
    public static DTBAdNetworkInfo adNetworkInfo;
    public static CMPFlavor cmpFlavor;
    public static ConsentStatus consentStatus;

    private AdRegistration() {
    }

    /**
     * Only records appKey and ignores the context, unlike APS, which initializes its SDK here.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
        return INSTANCE;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void useGeoLocation(boolean enable) {
        geoLocation = enable;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setCMPFlavor(CMPFlavor flavor) {
        cmpFlavor = flavor;
    }

    public static void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }
}
