// Stand-in for the Chartboost SDK (no published library here): keeps the data-use consent it is given; no
// Chartboost ad is ever on screen, so a back press is never consumed.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Privacy.model.GDPR;

public class Chartboost {
    public static GDPR dataUseConsent;

    public static void addDataUseConsent(Context context, GDPR consent) {
        dataUseConsent = consent;
    }

    public static boolean onBackPressed() {
        return false;
    }
}
