/*
 * Turns JSON text into this package's types. read tokenizes one value, and fromJson rebuilds it
 * recursively: objects become EventParams over a LinkedHashMap, and arrays become JsonList. The
 * public methods then check the top-level type. toMap and parseAs use plain to swap the wrappers
 * for LinkedHashMap and ArrayList at every level.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into EventParams (objects), JsonList (arrays), maps and plain values.
 * A text that is not the JSON asked for gives null.
 */
public final class JsonParamCodec {

    private JsonParamCodec() {
    }

    public static EventParams parse(String text) {
        Object value = read(text);
        // Valid array or number text also gives null here, because only an object passes the
        // instanceof check.
        return value instanceof EventParams ? (EventParams) value : null;
    }

    public static JsonList parseArray(String text) {
        Object value = read(text);
        return value instanceof JsonList ? (JsonList) value : null;
    }

    /** The JSON object as plain maps and lists, nested ones included. */
    public static Map toMap(String text) {
        Object value = plain(read(text));
        return value instanceof Map ? (Map) value : null;
    }

    /** The JSON text as the given type: Map, List, EventParams, JsonList or String. */
    public static Object parseAs(Class type, String text) {
        Object value = read(text);
        if (!type.isInstance(value)) {
            // When the raw result is not already the requested type, the wrappers are replaced by
            // plain maps and lists. For example, parseAs(Map.class, "{}") yields an empty
            // LinkedHashMap.
            value = plain(value);
        }
        return type.isInstance(value) ? value : null;
    }

    private static Object plain(Object value) {
        if (value instanceof EventParams) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((EventParams) value).values.entrySet()) {
                values.put(entry.getKey(), plain(entry.getValue()));
            }
            return values;
        }
        if (value instanceof JsonList) {
            List<Object> items = new ArrayList<>();
            for (Object item : (JsonList) value) {
                items.add(plain(item));
            }
            return items;
        }
        return value;
    }

    private static Object read(String text) {
        if (text == null) {
            return null;
        }
        try {
            // nextValue reads only the first value, so nothing after it is checked. Text holding
            // just a string or a number yields that String or Number.
            return fromJson(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> values = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The LinkedHashMap follows the order in which object.keys returns the keys.
                values.put(key, fromJson(object.get(key)));
            }
            return new EventParams(values);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JsonList list = new JsonList();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null, so a field set to null is still present as a key, with a
        // null value.
        return value == JSONObject.NULL ? null : value;
    }
}
