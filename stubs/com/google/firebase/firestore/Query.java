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

    /** whereIn(field, values) */
    public Query w(String field, List<?> values) {
        return new Query(store, path, field, values);
    }

    /** get() */
    public Task<Object> d() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot document : store.list(path)) {
            if (field == null || (document.d().containsKey(field) && values.contains(document.d().get(field)))) {
                result.add(document);
            }
        }
        return Tasks.forResult((Object) new y_2(result));
    }

    /** get(source): the store is the server, so every source reads the same documents. */
    public Task<Object> e(Source source) {
        return d();
    }
}
