// Stand-in for the InMobi adapter of Google Mobile Ads mediation (no published library here): keeps the GDPR
// consent object it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static JSONObject gdprConsent;

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
