/*
 * Compares nullable values with null ranked below every non-null value, and hands out a shared
 * comparator.
 */
package app.comparison

object NullableComparisons {
    fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
        // Two nulls, or the same reference, compare equal.
        if (a === b) return 0
        if (a == null) return -1
        if (b == null) return 1
        return a.compareTo(b)
    }


    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
        AscendingComparator.INSTANCE as Comparator<T>
}
