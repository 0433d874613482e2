// Stand-in for Firebase Realtime Database (no published library here): the data read at a
// location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class b {
    private final String key;
    private final Object value;

    b(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** getChildren() */
    public Iterable<b> b() {
        List<b> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new b((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** getKey() */
    public String c() {
        return key;
    }

    /** getValue(): a Map, Long, Double, Boolean or String, or null when nothing is there. */
    public Object e() {
        return value;
    }
}
