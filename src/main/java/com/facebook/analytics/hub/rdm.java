/*
 * Singleton whose one method ignores its argument and does nothing.
 */
package com.facebook.analytics.hub;

/**
 * Called only through MJSDK.URdm. Nothing in the SDK tells what the call does, so it leaves
 * everything as it is.
 */
public final class rdm {
    /**
     * Created eagerly, so getInstance always returns it.
     */
    private static final rdm instance = new rdm();

    public static rdm getInstance() {
        return instance;
    }

    public void URdm(String instructions) {
    }
}
