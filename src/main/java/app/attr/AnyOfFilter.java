/*
 * Holds a fixed snapshot of child filters for any-of matching; the matching logic is not in this
 * class.
 */
package app.attr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches when at least one of its child filters matches.
 */
public final class AnyOfFilter extends Filter {
    private final List<Filter> filters;

    public AnyOfFilter(List<? extends Filter> filters) {
        // The list is copied and then wrapped, so later changes to the caller's list never reach
        // this filter.
        this.filters = Collections.unmodifiableList(new ArrayList<>(filters));
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public String toString() {
        return "AnyOfFilter(filters=" + filters + ")";
    }
}
