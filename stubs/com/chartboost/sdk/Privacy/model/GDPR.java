// Stand-in for the Chartboost GDPR consent value (no published library here).
package com.chartboost.sdk.Privacy.model;

public class GDPR {
    public final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    public enum GDPR_CONSENT {
        BEHAVIORAL
    }
}
