/*
 * Declares a marker interface with no methods.
 */
package com.helpshift.events.contracts;

public interface StateListener {
    
}
