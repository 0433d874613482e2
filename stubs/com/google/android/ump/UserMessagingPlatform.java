// Stand-in for Google's User Messaging Platform consent SDK (no published library here).
// UserMessagingPlatform is the platform entry point; its static fields are test hooks that decide the
// answers. They start as "consent not required, no form".
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    /** Test hook: consent status after an info update (0 unknown, 1 not required, 2 required, 3 obtained). */
    public static int consentStatus = 1;
    /** Test hook: a consent form is available. */
    public static boolean formAvailable;
    /** Test hooks: the info update, the form load or the form show fails. */
    public static boolean updateFails;
    public static boolean formLoadFails;
    public static boolean formShowFails;
    /** Test hook: consent status once the user dismissed a shown form. */
    public static int statusAfterForm = 3;

    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        // Only the static flags decide the outcome here, and no request is made; the real method
        // downloads the consent form over the network before calling either listener.
        post(() -> {
            if (formLoadFails || !formAvailable) {
                failure.onConsentFormLoadFailure(new FormError(formAvailable ? 1 : 3, "No consent form loaded"));
            } else {
                success.onConsentFormLoadSuccess(new ConsentForm());
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
