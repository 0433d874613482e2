// Stand-in for Google's User Messaging Platform consent SDK, under the obfuscated names the code uses (no
// published library here). f_2 is the platform entry point; its static fields are test hooks that decide the
// answers. They start as "consent not required, no form".
package c0.d.a.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ui.form.api.ConsentLoadError;
import consent.ump.ConsentDialog;

public class f_2 {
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

    private static c consentInformation;

    public static synchronized c a(Context context) {
        if (consentInformation == null) {
            consentInformation = new c();
        }
        return consentInformation;
    }

    public static void b(Activity activity, b success, a failure) {
        post(() -> {
            if (formLoadFails || !formAvailable) {
                failure.onConsentFormLoadFailure(new ConsentLoadError(formAvailable ? 1 : 3, "No consent form loaded"));
            } else {
                success.onConsentFormLoadSuccess(new ConsentDialog());
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface b {
        void onConsentFormLoadSuccess(c0.d.a.d.b form);
    }

    public interface a {
        void onConsentFormLoadFailure(e_2 error);
    }
}
