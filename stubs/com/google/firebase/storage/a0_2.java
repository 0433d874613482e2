// Stand-in for Firebase Storage (no published library here): the metadata a read returns, under
// the name part of the code uses.
package com.google.firebase.storage;

import java.util.Map;

public final class a0_2 extends StorageMetadata {
    a0_2(Map<String, String> custom) {
        super(custom);
    }

    /** getCustomMetadata(key): null when the object has no such key. */
    public String w(String key) {
        return custom.get(key);
    }
}
