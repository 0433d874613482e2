/*
 * Holds a mutable key and value, both Strings, as public fields.
 */
package com.helpshift.events.model;

public class KeyValue {

    public String key;

    public String value;

}
