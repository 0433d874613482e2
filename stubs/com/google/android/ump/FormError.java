// Stand-in for the UMP form error (no published library here).
package com.google.android.ump;

public class FormError {
    /**
     * These are public fields here, while the library exposes getErrorCode() and getMessage()
     * instead.
     */
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
