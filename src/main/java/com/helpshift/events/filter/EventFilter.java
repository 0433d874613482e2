/*
 * Declares a marker interface with no methods.
 */
package com.helpshift.events.filter;

public interface EventFilter {
}
