// Stand-in for the UMP form error under the readable name app/core uses (no published library here): the error
// the c0.d.a.d stand-ins report.
package consent.ui.form.api;

public class ConsentLoadError extends c0.d.a.d.e_2 {
    public ConsentLoadError(int errorCode, String message) {
        super(errorCode, message);
    }
}
