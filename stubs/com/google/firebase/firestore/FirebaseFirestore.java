// Stand-in for Cloud Firestore (no published library here): a small in-memory document store, one
// per FirebaseApp, that keeps what the code writes and answers reads and queries from it.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();

    /** Document path ("coll/doc" or deeper) to its fields, in path order. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return forApp(app.name);
    }

    /** Test hook: the store of the app of that name, also before the code creates the app. */
    public static synchronized FirebaseFirestore forApp(String appName) {
        FirebaseFirestore firestore = INSTANCES.get(appName);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            INSTANCES.put(appName, firestore);
        }
        return firestore;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, trim(path));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, trim(path));
    }

    static String trim(String path) {
        // This stub drops extra slashes and never checks the segment count. The real client throws
        // IllegalArgumentException for a path containing // and for a collection path with an even
        // number of segments.
        return path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : copy(data);
    }

    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> target = merge ? documents.get(path) : null;
        if (target == null) {
            target = new LinkedHashMap<>();
            documents.put(path, target);
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            target.put(entry.getKey(), normalize(entry.getValue()));
        }
    }

    /** Ids and fields of the documents directly inside collection, in id order. */
    synchronized List<DocumentSnapshot> list(String collection) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = collection + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) < 0) {
                result.add(new DocumentSnapshot(path.substring(prefix.length()), copy(entry.getValue())));
            }
        }
        return result;
    }

    /** Stored as the library stores them: whole numbers as Long, others as Double. */
    @SuppressWarnings("unchecked")
    private static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), normalize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        // Any other object is kept here as the same reference. The real client turns beans into
        // maps through their getters and rejects types it cannot store.
        return value;
    }

    private static Map<String, Object> copy(Map<String, Object> data) {
        @SuppressWarnings("unchecked")
        Map<String, Object> copy = (Map<String, Object>) normalize(data);
        return copy;
    }
}
