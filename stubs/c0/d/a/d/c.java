// Stand-in for the UMP consent information, under the obfuscated name the code uses (no published library
// here): the answers come from the test hooks in f_2.
package c0.d.a.d;

import android.app.Activity;

import consent.ui.form.api.ConsentLoadError;
import consent.ump.ConsentInfo;

public class c implements ConsentInfo {
    private int status;
    private boolean formAvailable;

    c() {
    }

    public void requestConsentInfoUpdate(Activity activity, d_2 params, b success, a failure) {
        f_2.post(() -> {
            if (f_2.updateFails) {
                failure.a(new ConsentLoadError(2, "Consent info update failed"));
                return;
            }
            status = f_2.consentStatus;
            formAvailable = f_2.formAvailable;
            success.a();
        });
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    @Override
    public int getConsentStatus() {
        return status;
    }

    void setConsentStatus(int status) {
        this.status = status;
    }

    public interface b {
        void a();
    }

    public interface a {
        void a(e_2 error);
    }
}
