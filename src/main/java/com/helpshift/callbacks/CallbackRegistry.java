/*
 * Declares a registry whose single method accepts a Callback to register.
 */
package com.helpshift.callbacks;

public class CallbackRegistry {
    public void register(Callback callbacks) {
        throw null;
    }
}
