// Stand-in for Google Play services base (no published library here): Play services need a user action.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * Carries only a message, unlike the library's exception, which also carries a status code and
     * a repair intent.
     */
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
