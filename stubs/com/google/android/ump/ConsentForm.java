// Stand-in for the UMP consent form (no published library here): show reports the dismissal on the main
// looper and records the status of UserMessagingPlatform.statusAfterForm.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener dismissed) {
        UserMessagingPlatform.post(() -> {
            if (UserMessagingPlatform.formShowFails) {
                dismissed.onConsentFormDismissed(new FormError(4, "Consent form could not be shown"));
                return;
            }
            UserMessagingPlatform.getConsentInformation(activity).setConsentStatus(UserMessagingPlatform.statusAfterForm);
            dismissed.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
