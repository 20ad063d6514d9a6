package com.ralvalor.android.sdk.dynamic_screen.view;

import app.attr.Filter;

import androidx.annotation.NonNull;

/**
 * A dynamic screen view engine filter
 */
public interface SolleVikFilterView {
    /**
     * Must not return null; callers rely on the NonNull contract.
     */
    @NonNull
    Filter getFilter();
}
