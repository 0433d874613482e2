// Stand-in for the BidMachine SDK (no published library here): initialization completes on the main looper
// and calls its callback; the test-mode and consent settings are kept.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BidMachine {
    public static String sourceId;
    public static boolean testMode;
    public static Boolean subjectToGDPR;
    public static boolean hasConsent;
    public static String consentString;

    private BidMachine() {
    }

    /**
     * Keeps the source ID and ignores the context; nothing is set up before the callback runs.
     */
    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        BidMachine.sourceId = sourceId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }

    public static void setTestMode(boolean testMode) {
        BidMachine.testMode = testMode;
    }

    public static void setSubjectToGDPR(Boolean subject) {
        subjectToGDPR = subject;
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
        BidMachine.hasConsent = hasConsent;
        BidMachine.consentString = consentString;
    }
}
