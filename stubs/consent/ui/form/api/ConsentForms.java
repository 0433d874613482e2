// Stand-in for the UMP form-load failure listener under the readable name app/core uses (no published library
// here); such a listener is also a c0.d.a.d.f_2.a.
package consent.ui.form.api;

public final class ConsentForms {
    private ConsentForms() {
    }

    public interface LoadFailureListener extends c0.d.a.d.f_2.a {
        void onConsentFormLoadFailure(ConsentLoadError error);

        @Override
        default void onConsentFormLoadFailure(c0.d.a.d.e_2 error) {
            onConsentFormLoadFailure((ConsentLoadError) error);
        }
    }
}
