// Stand-in for the InMobi SDK (no published library here): keeps the GDPR consent object it is given.
package com.inmobi.sdk;

import org.json.JSONObject;

public class InMobiSdk {
    public static JSONObject gdprConsent;

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
