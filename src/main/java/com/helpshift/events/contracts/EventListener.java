/*
 * Declares a marker interface with no methods. The abstract modifier adds nothing, because every
 * interface is implicitly abstract.
 */
package com.helpshift.events.contracts;

public abstract interface EventListener {
}
