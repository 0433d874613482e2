// Stand-in for Firebase Realtime Database (no published library here): an in-memory JSON tree that
// keeps what the code writes and answers reads from it.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Children in the library's key order: 32-bit integer keys first, by value, then the rest. */
    static final Comparator<String> KEY_ORDER = Comparator.comparing((String key) -> intKey(key) == null)
            .thenComparing(key -> intKey(key) == null ? 0L : intKey(key))
            .thenComparing(key -> key);

    /** A nested TreeMap, a leaf value, or null when the database is empty. */
    private Object data;

    public static FirebaseDatabase getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(List<String> path) {
        Object node = data;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return normalize(node);
    }

    synchronized void write(List<String> path, Object value) {
        data = put(data, path, 0, normalize(value));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = put(map.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            map.remove(path.get(index));
        } else {
            map.put(path.get(index), child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * A copy in the form the library keeps: maps (lists become maps keyed by index) without null or
     * empty children, whole numbers as Long, other numbers as Double.
     */
    private static Object normalize(Object value) {
        if (value instanceof Map || value instanceof List) {
            Map<String, Object> map = new TreeMap<>(KEY_ORDER);
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object child = normalize(list.get(i));
                    if (child != null) {
                        map.put(String.valueOf(i), child);
                    }
                }
            } else {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Object child = normalize(entry.getValue());
                    if (child != null) {
                        map.put(String.valueOf(entry.getKey()), child);
                    }
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            return number.doubleValue() == number.longValue() ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        // Any other object is stored here as the same reference. The real client turns beans into
        // maps through their getters and throws DatabaseException for types it cannot map.
        return value;
    }

    private static Long intKey(String key) {
        try {
            long value = Long.parseLong(key);
            return value == (int) value && key.equals(String.valueOf(value)) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
