/*
 * Declares a marker interface with no methods, which CallbackRegistry.register accepts.
 */
package com.helpshift.callbacks;

public interface Callback {
}
