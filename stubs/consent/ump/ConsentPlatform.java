// Stand-in for the UMP platform's form-load listener under the readable name app/core uses (no published library
// here); such a listener is also a c0.d.a.d.f_2.b.
package consent.ump;

public final class ConsentPlatform {
    private ConsentPlatform() {
    }

    public interface OnFormLoadedListener extends c0.d.a.d.f_2.b {
        void onConsentFormLoadSuccess(ConsentDialog form);

        @Override
        default void onConsentFormLoadSuccess(c0.d.a.d.b form) {
            onConsentFormLoadSuccess((ConsentDialog) form);
        }
    }
}
