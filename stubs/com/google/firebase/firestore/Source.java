// Stand-in for Cloud Firestore (no published library here): where a read comes from.
package com.google.firebase.firestore;

public enum Source {
    /**
     * Only SERVER exists here; the real enum also has DEFAULT and CACHE.
     */
    SERVER
}
