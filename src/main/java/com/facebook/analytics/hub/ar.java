/*
 * Singleton whose five methods ignore their arguments and do nothing.
 */
package com.facebook.analytics.hub;

/**
 * Called only through MJSDK (AMdPy, AUdSc, GATAR, JAc, CmRd). Nothing in the SDK tells what these
 * calls do, so each leaves everything as it is.
 */
public final class ar {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final ar instance = new ar();

    public static ar getInstance() {
        return instance;
    }

    public void AMdPy(String pram) {
    }

    public void AUdSc(String pram, int targetValue) {
    }

    public void GATAR() {
    }

    public void JAc(String count) {
    }

    public void CmRd() {
    }
}
