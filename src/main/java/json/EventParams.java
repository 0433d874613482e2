/*
 * Wraps a string-keyed map that keeps insertion order, with typed getters and a way back to
 * org.json text. toJsonValue walks EventParams, JsonList, maps and collections recursively into
 * JSONObject and JSONArray. JsonList reuses it for its own serialization.
 */
package json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object kept as an ordered map: event parameters the SDK sends and configuration it parses.
 * put takes the value first and the key second.
 */
public class EventParams {

    public final Map<String, Object> values;

    public EventParams() {
        this(new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public EventParams(Map values) {
        // The map is stored by reference, not copied, so the caller's map and this object share
        // state. The raw Map parameter accepts any map.
        this.values = values;
    }

    /**
     * Returns this so calls can chain; putting an existing key overwrites its value.
     */
    public EventParams put(Object value, String key) {
        values.put(key, value);
        return this;
    }

    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    public Object get(Object key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Non-string values are turned into text, so a stored 7 reads back as "7".
        return value == null ? null : value.toString();
    }

    /** The int under key; 0 when absent or not a number. */
    public int getInt(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed as a double and then truncated, so "3.9" gives 3; a parsed value
            // beyond int range is clamped to the int limit by the cast.
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The nested object under key, or null. */
    public EventParams getObject(String key) {
        Object value = values.get(key);
        return value instanceof EventParams ? (EventParams) value : null;
    }

    public String toJson() {
        return toJsonValue(this).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    static Object toJsonValue(Object value) {
        if (value instanceof EventParams) {
            value = ((EventParams) value).values;
        } else if (value instanceof JsonList) {
            value = ((JsonList) value).items;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys go through String.valueOf. An entry that org.json rejects is skipped
                    // alone, and the rest of the object is still written.
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (Exception ignored) {
                    // non-finite numbers have no JSON form
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        // Null becomes JSONObject.NULL, so it is written as JSON null rather than dropped.
        // Strings, numbers and other values are passed to org.json unchanged.
        return value == null ? JSONObject.NULL : value;
    }
}
