/*
 * Reverse natural-order comparator held as one shared instance; compare swaps its arguments, so
 * for 1 and 2 it returns 2.compareTo(1), which is positive and puts 2 first.
 */
package app.comparison;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class DescendingComparator implements Comparator<Comparable<Object>> {
    public static final DescendingComparator INSTANCE = new DescendingComparator();

    private DescendingComparator() {
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return AscendingComparator.INSTANCE;
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return b.compareTo(a);
    }

}
