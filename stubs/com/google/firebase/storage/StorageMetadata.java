// Stand-in for Firebase Storage (no published library here): an object's custom metadata.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StorageMetadata {
    final Map<String, String> custom;

    StorageMetadata(Map<String, String> custom) {
        this.custom = custom;
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    /** Null when the object has no such key. */
    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public static final class Builder {
        private final Map<String, String> custom = new HashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(new HashMap<>(custom));
        }
    }
}
