package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.attr.AnyOfFilter;
import app.attr.Filter;
import app.filter.FilterViewCollector;

/**
 * Filter of a dynamic layout that passes when one of its child filters matches. Never laid out.
 */
public class SolleVikOrFilterView extends ViewGroup implements SolleVikFilterView {

    public SolleVikOrFilterView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public SolleVikOrFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new AnyOfFilter(FilterViewCollector.collectFilters(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are filters, never positioned.
    }
}
