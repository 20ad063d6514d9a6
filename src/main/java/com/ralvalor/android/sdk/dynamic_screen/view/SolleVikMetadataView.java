package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Holder of a dynamic page's actions (@id/ds_metadata_id): its direct children are the action
 * views that the page installs. Never laid out.
 */
public class SolleVikMetadataView extends ViewGroup {

    private boolean highlightViews;

    public SolleVikMetadataView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public SolleVikMetadataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * ds_metadataHighlightViews: the page asks for its views to be outlined (template mode).
     */
    public void setHighlightViews(boolean highlightViews) {
        this.highlightViews = highlightViews;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are actions, never positioned.
    }
}
