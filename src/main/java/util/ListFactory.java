package util;

import java.util.Arrays;
import java.util.List;

/**
 * List helpers for attribute strings.
 */
public final class ListFactory {

    private ListFactory() {
    }

    /** Splits on every occurrence of the literal separator; empty parts are kept. */
    public static List<String> split(String value, String separator) {
        return Arrays.asList(value.split(java.util.regex.Pattern.quote(separator), -1));
    }

    public static <T> T first(List<T> items) {
        return items.get(0);
    }

    public static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }
}
