// Stand-in for the IronSource SDK (no published library here): keeps the consent it is given; the lifecycle
// calls have nothing to do.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static Boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
