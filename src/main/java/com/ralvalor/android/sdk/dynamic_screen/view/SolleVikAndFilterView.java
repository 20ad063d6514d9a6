package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.attr.CompositeFilter;
import app.attr.Filter;
import app.filter.FilterViewCollector;

/**
 * Filter of a dynamic layout that passes when all of its child filters match. Never laid out.
 */
public class SolleVikAndFilterView extends ViewGroup implements SolleVikFilterView {

    public SolleVikAndFilterView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public SolleVikAndFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new CompositeFilter(FilterViewCollector.collectFilters(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are filters, never positioned.
    }
}
