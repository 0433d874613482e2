/*
 * Reacts to a loaded UMP consent form according to the current consent status. With status 2, it
 * stores the form on the AdsManager owner and then either shows it or requests the GDPR dialog.
 * With any other status, if MJSDK.getIsUseOGRDg() is true, it refreshes the GDPR status and
 * requests the dialog with false; otherwise it logs an error and exits the process. The
 * consentInfo and showDialog values set at construction pick the branch.
 */
package app.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.SdkBridge;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final AdsManager owner;
    public final ConsentInformation consentInfo;
    public final boolean showDialog;

    public ConsentFormLoadListener(AdsManager owner, ConsentInformation consentInfo, boolean showDialog) {
        this.owner = owner;
        this.consentInfo = consentInfo;
        this.showDialog = showDialog;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm formView) {
        // Status 2 keeps the form, then either shows it or calls requestGdprDialog(owner, true), depending
        // on showDialog.
        if (this.consentInfo.getConsentStatus() == 2) {
            AdsManager.setConsentForm(this.owner, formView);
            if (this.showDialog) {
                this.owner.showCF();
                return;
            } else {
                AdsManager.requestGdprDialog(this.owner, true);
                return;
            }
        }

        // In the UMP library status 1 is NOT_REQUIRED, and the 2 checked above is REQUIRED.
        if (this.consentInfo.getConsentStatus() == 1) {
            if (MJSDK.getIsUseOGRDg()) {
                // Only status 1 stores gdprStatus 3 before the same two calls as the
                // fallback below.
                DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", 3);
                AdsManager.refreshGdprStatus(this.owner);
                AdsManager.requestGdprDialog(this.owner, false);
                return;
            } else {
                // Without the own-dialog flag, status 1 and every other status except 2 end the
                // process with exit code 0.
                LogUtil.logError("must use our own gdpr dlg");
                System.exit(0);
                return;
            }
        }

        // Reached for any other status, such as UNKNOWN (0) or OBTAINED (3).
        if (MJSDK.getIsUseOGRDg()) {
            AdsManager.refreshGdprStatus(this.owner);
            AdsManager.requestGdprDialog(this.owner, false);
            return;
        } else {
            LogUtil.logError("must use our own gdpr dlg");
            System.exit(0);
            return;
        }
    }
}
