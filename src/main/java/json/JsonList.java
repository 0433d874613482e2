/*
 * Ordered list of JSON values; JsonParamCodec builds one for each JSON array. Serialization goes
 * through EventParams.toJsonValue, so nested EventParams and lists are converted as well.
 */
package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array of objects.
 */
public class JsonList implements Iterable<Object> {

    public final List<Object> items = new ArrayList<>();

    public JsonList add(Object item) {
        items.add(item);
        return this;
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    public String toJsonString() {
        return EventParams.toJsonValue(this).toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
