/*
 * A plain View whose rounded background is managed by a CornerBackground; each setter forwards to
 * it, and the view keeps any background it already had until the first setter call, because the
 * drawable is installed only then.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view with rounded corners (one radius per corner), a stroke and a background colour.
 */
public class SolleVikCornerView extends View {

    /**
     * Initialised after the super constructor returns, with this view as the one whose background
     * and outline clipping each forwarded call rewrites.
     */
    private final CornerBackground corners = new CornerBackground(this);

    public SolleVikCornerView(Context context) {
        super(context);
    }

    public SolleVikCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorner(int radius) {
        corners.setCorner(radius);
    }

    public void setCornerTopLeft(int radius) {
        corners.setCornerTopLeft(radius);
    }

    public void setCornerTopRight(int radius) {
        corners.setCornerTopRight(radius);
    }

    public void setCornerBottomRight(int radius) {
        corners.setCornerBottomRight(radius);
    }

    public void setCornerBottomLeft(int radius) {
        corners.setCornerBottomLeft(radius);
    }

    public void setStrokeColor(int color) {
        corners.setStrokeColor(color);
    }

    public void setStrokeWidth(int width) {
        corners.setStrokeWidth(width);
    }

    /**
     * Overridden so that a colour set through the standard method becomes the fill of the rounded
     * drawable rather than replacing it with a plain colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        corners.setColor(color);
    }
}
