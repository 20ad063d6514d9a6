package matching

/** Decides from the item, the whole list and the position whether a row delegate takes the item. */
typealias ItemMatcher<A, B, C, R> = (A, B, C) -> R
