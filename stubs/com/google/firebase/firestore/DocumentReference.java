// Stand-in for Cloud Firestore (no published library here): one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    /** A snapshot whose data is null when the document does not exist. */
    public Task<Object> get() {
        return Tasks.forResult((Object) new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), store.read(path)));
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        store.write(path, data, false);
        return Tasks.forResult(null);
    }

    /** Changes the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (store) {
            if (store.read(path) == null) {
                return Tasks.forException(new Exception("NOT_FOUND: No document to update: " + path));
            }
            // Keys are stored as they are here. The real update reads a dotted key such as a.b as
            // a path to a nested field.
            store.write(path, data, true);
        }
        return Tasks.forResult(null);
    }
}
