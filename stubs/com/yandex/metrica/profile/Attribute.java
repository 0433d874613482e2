// Stand-in for AppMetrica profile attributes (no published library here): an attribute and, once given
// a value or delta, the update UserProfile.Builder applies.
package com.yandex.metrica.profile;

/**
 * One class serves every kind, so any attribute takes any value or delta, unlike AppMetrica, which
 * has a typed class per kind.
 */
public final class Attribute {
    /** "counter", "string", "boolean" or "number". */
    public final String kind;
    public final String key;
    /** The delta of a counter, or the value set. */
    public final Object value;

    private Attribute(String kind, String key, Object value) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    public static Attribute customCounter(String key) {
        return new Attribute("counter", key, null);
    }

    public static Attribute customString(String key) {
        return new Attribute("string", key, null);
    }

    public static Attribute customBoolean(String key) {
        return new Attribute("boolean", key, null);
    }

    public static Attribute customNumber(String key) {
        return new Attribute("number", key, null);
    }

    public Attribute withDelta(double delta) {
        return new Attribute(kind, key, delta);
    }

    public Attribute withValue(String v) {
        return new Attribute(kind, key, v);
    }

    public Attribute withValue(boolean v) {
        return new Attribute(kind, key, v);
    }

    public Attribute withValue(double v) {
        return new Attribute(kind, key, v);
    }
}
