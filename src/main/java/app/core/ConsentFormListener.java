package app.core;

import consent.ui.form.api.ConsentForms;
import consent.ui.form.api.ConsentLoadError;

import com.facebook.analytics.hub.a;

public final class ConsentFormListener implements ConsentForms.LoadFailureListener {
    public final a owner;

    public ConsentFormListener(a manager) {
        this.owner = manager;
    }

    /**
     * a.applyGdprStatus() runs before the owner is given Boolean.FALSE.
     */
    @Override
    public final void onConsentFormLoadFailure(ConsentLoadError error) {
        a.applyGdprStatus();
        this.owner.swOGRDg(Boolean.FALSE);
    }
}
