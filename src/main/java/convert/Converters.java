/*
 * Static conversion helper. A Number is converted directly; anything else is parsed from its
 * toString, so "2.5" gives 2.5f and "abc" gives null.
 */
package convert;

import androidx.annotation.Nullable;

public final class Converters {
    private Converters() {
    }

    /** The value as a Float: a number, or text that reads as one; null for anything else. */
    @Nullable
    public static Float toFloat(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value != null ? Float.valueOf(value.toString()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
