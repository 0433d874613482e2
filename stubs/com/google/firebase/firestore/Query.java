// Stand-in for Cloud Firestore (no published library here): a query over one collection of the
// in-memory store, with the whereIn filter the code uses really applied.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class Query {
    final FirebaseFirestore store;
    final String path;
    private final String field;
    private final List<?> values;

    Query(FirebaseFirestore store, String path, String field, List<?> values) {
        this.store = store;
        this.path = path;
        this.field = field;
        this.values = values;
    }

    public Query whereIn(String field, List<?> values) {
        // This stub accepts any list, even an empty one. The real whereIn throws
        // IllegalArgumentException for an empty list.
        return new Query(store, path, field, values);
    }

    public Task<Object> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot document : store.list(path)) {
            if (field == null || (document.getData().containsKey(field) && values.contains(document.getData().get(field)))) {
                result.add(document);
            }
        }
        return Tasks.forResult((Object) new QuerySnapshot(result));
    }

    /** The store is the server, so every source reads the same documents. */
    public Task<Object> get(Source source) {
        return get();
    }
}
