/*
 * Helpers that every action view in this package calls once its inflation finishes. They list the
 * view's direct children, ask each child action view for its action to build the next-candidate
 * list, and pick the filter. The class also holds the layout attribute key strings those views
 * expose.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.attr.DefaultFilter;
import app.attr.Filter;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikFilterView;

import action.Action;

import java.util.ArrayList;
import java.util.List;

final class SolleVikActionViewUtils {

    static final String ds_termsAcceptanceCheckbox = "ds_termsAcceptanceCheckbox";
    static final String ds_termsAcceptanceCheckboxInverse = "ds_termsAcceptanceCheckboxInverse";

    /**
     * Each action view's public target constant is set to this same key.
     */
    static final String ds_target = "ds_target";

    private SolleVikActionViewUtils() {
    }

    @NonNull
    static List<View> collectChildren(ViewGroup viewGroup) {
        List<View> children = new ArrayList<>();
        // Only direct children are visited, in index order. An action view nested inside a plain
        // layout child is not part of the result.
        for (int iChild = 0; iChild < viewGroup.getChildCount(); ++iChild) {
            children.add(viewGroup.getChildAt(iChild));
        }
        return children;
    }

    /**
     * Only the first SolleVikFilterView child is used and later ones are ignored. With none,
     * DefaultFilter(true) is returned, so the result is never null.
     */
    @NonNull
    static Filter extractFilter(List<View> children) {
        for (View child : children) {
            if (child instanceof SolleVikFilterView) {
                return ((SolleVikFilterView) child).getFilter();
            }
        }
        return new DefaultFilter(true);
    }

    /**
     * Child order is kept, and children that are not action views are skipped. The list is empty,
     * not null, when none match. Each getAction call here throws IllegalStateException if that
     * child's action was never built.
     */
    static List<Action> extractNextActionCandidates(List<View> children) {
        List<Action> nextActionCandidates = new ArrayList<>();
        for (View child : children) {
            if (child instanceof SolleVikActionView) {
                SolleVikActionView childActionView = ((SolleVikActionView) child);
                nextActionCandidates.add(childActionView.getAction());
            }
        }
        return nextActionCandidates;
    }

}
