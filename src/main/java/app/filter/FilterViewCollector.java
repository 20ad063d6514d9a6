/*
 * Builds a filter list from the direct children of a page's filter group view, keeping child
 * order. Each child must be a boolean-value, OR or AND filter view, and its filter is read from
 * the view.
 */
package app.filter;

import app.attr.Filter;

import android.view.View;
import android.view.ViewGroup;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikAndFilterView;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBooleanFilterValueView;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikOrFilterView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FilterViewCollector {
    public static List<Filter> collectFilters(
            final @NotNull ViewGroup pageFilterGroupView
    ) {
        int childCount = pageFilterGroupView.getChildCount();
        List<Filter> filters = new ArrayList<>();
        // Only direct children are visited here; each view supplies its own complete filter.
        for (int i = 0; i < childCount; i++) {
            final View filterView = pageFilterGroupView.getChildAt(i);
            final Filter filter;
            if (filterView instanceof SolleVikBooleanFilterValueView) {
                SolleVikBooleanFilterValueView view = (SolleVikBooleanFilterValueView) filterView;
                filter = view.getFilter();
            } else if (filterView instanceof SolleVikOrFilterView) {
                SolleVikOrFilterView view = (SolleVikOrFilterView) filterView;
                filter = view.getFilter();
            } else if (filterView instanceof SolleVikAndFilterView) {
                SolleVikAndFilterView view = (SolleVikAndFilterView) filterView;
                filter = view.getFilter();
            } else {
                // Any other child type aborts the whole collection instead of being skipped, so no
                // partial list is ever returned.
                throw new IllegalStateException("Unsupported child. Found: " + filterView);
            }
            filters.add(filter);
        }
        return filters;
    }
}
