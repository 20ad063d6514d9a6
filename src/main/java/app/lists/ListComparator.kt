package app.lists

object ListComparator {
    /** True when both lists hold the same elements, in any order, each as many times. */
    fun <T> isSameElements(first: List<T>, second: List<T>): Boolean =
        first.size == second.size && first.groupingBy { it }.eachCount() == second.groupingBy { it }.eachCount()
}
