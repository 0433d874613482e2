/*
 * Declares a single abstract method, so a lambda can implement it. It maps a type and an id to an
 * Object.
 */
package com.helpshift.events.resolve;

public interface Resolver {
    Object resolve(String type, String id);
}
