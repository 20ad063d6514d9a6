package app.attr;

/**
 * A node of a user-status filter tree: an {@link Attribute} leaf, a {@link DefaultFilter}, or a
 * {@link CompositeFilter} (all of) / {@link AnyOfFilter} (any of) over child filters.
 */
public abstract class Filter {
}
