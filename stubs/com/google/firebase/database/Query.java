// Stand-in for Firebase Realtime Database (no published library here): a read of one node of the
// in-memory tree, with the ordering and limit the code asks for.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path = new ArrayList<>();
    private final int limit;

    Query(FirebaseDatabase database, String path, int limit) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                this.path.add(key);
            }
        }
        this.limit = limit;
    }

    /**
     * The no-argument ordering: the children read here are objects without priorities, which every
     * such ordering sorts by key, the order they are kept in.
     */
    public Query f() {
        return this;
    }

    /** Limits the read to count children; the caller does not show which end, so the first are kept. */
    public Query e(int count) {
        return new Query(database, String.join("/", path), count);
    }

    /** Reads the node once and hands it to the listener on the main thread. */
    @SuppressWarnings("unchecked")
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object node = database.read(path);
        if (limit > 0 && node instanceof Map) {
            Map<String, Object> limited = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                if (limited.size() == limit) {
                    break;
                }
                limited.put(entry.getKey(), entry.getValue());
            }
            node = limited;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
        // This stub reads the data when the listener is added, not when it is called, and it never
        // calls onCancelled.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
