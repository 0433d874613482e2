// Stand-in for the UMP consent information (no published library here): the answers come from the test
// hooks in UserMessagingPlatform.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private int status;
    private boolean formAvailable;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        UserMessagingPlatform.post(() -> {
            if (UserMessagingPlatform.updateFails) {
                failure.onConsentInfoUpdateFailure(new FormError(2, "Consent info update failed"));
                return;
            }
            // The request parameters are ignored, while the library applies the under-age tag to
            // the request.
            status = UserMessagingPlatform.consentStatus;
            formAvailable = UserMessagingPlatform.formAvailable;
            success.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public int getConsentStatus() {
        return status;
    }

    void setConsentStatus(int status) {
        this.status = status;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
