/*
 * Stores headers given as a map from each String name to an array of values, so one name can carry
 * several.
 */
package com.helpshift.meta;

import java.util.Map;

public class HeaderStore {

    public void setHeaders(Map<String, String[]> headers) {
        throw null;
    }
}
