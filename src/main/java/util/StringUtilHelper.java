package util;

/**
 * Joins two strings; callers name it concat or builderOf.
 */
public final class StringUtilHelper {

    private StringUtilHelper() {
    }

    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }

    public static String builderOf(String first, String second) {
        return concat(first, second);
    }
}
