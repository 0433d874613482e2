/*
 * Reacts to a consent form that fails to load by calling a static AdsManager status method and
 * then passing false to the AdsManager instance it was built with.
 */
package app.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.facebook.analytics.hub.AdsManager;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    /**
     * The instance that receives the false value.
     */
    public final AdsManager owner;

    public ConsentFormListener(AdsManager manager) {
        this.owner = manager;
    }

    /**
     * AdsManager.applyGdprStatus() runs before the owner is given Boolean.FALSE.
     */
    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        AdsManager.applyGdprStatus();
        this.owner.swOGRDg(Boolean.FALSE);
    }
}
