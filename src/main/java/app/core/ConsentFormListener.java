package app.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.facebook.analytics.hub.a;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final a owner;

    public ConsentFormListener(a manager) {
        this.owner = manager;
    }

    /**
     * a.applyGdprStatus() runs before the owner is given Boolean.FALSE.
     */
    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        a.applyGdprStatus();
        this.owner.swOGRDg(Boolean.FALSE);
    }
}
