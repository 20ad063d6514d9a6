/*
 * Natural-order comparator kept as one shared instance; reversed() hands back the descending
 * singleton, so flipping the order twice returns this same object instead of building wrappers.
 */
package app.comparison;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class AscendingComparator implements Comparator<Comparable<Object>> {
    public static final AscendingComparator INSTANCE = new AscendingComparator();

    private AscendingComparator() {
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return DescendingComparator.INSTANCE;
    }

    @Override
    public int compare(Comparable<Object> a, Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

}
