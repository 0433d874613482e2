// Stand-in for the UMP consent form, under the obfuscated name the code uses (no published library here): show
// reports the dismissal on the main looper and records the status of f_2.statusAfterForm.
package c0.d.a.d;

import android.app.Activity;

import consent.ui.form.api.ConsentLoadError;

public class b {
    public void show(Activity activity, a dismissed) {
        f_2.post(() -> {
            if (f_2.formShowFails) {
                dismissed.a(new ConsentLoadError(4, "Consent form could not be shown"));
                return;
            }
            f_2.a(activity).setConsentStatus(f_2.statusAfterForm);
            dismissed.a(null);
        });
    }

    public interface a {
        void a(e_2 error);
    }
}
