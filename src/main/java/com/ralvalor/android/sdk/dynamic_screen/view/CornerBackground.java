/*
 * Keeps the four corner radii, stroke width and stroke colour of one view and renders them through
 * a single GradientDrawable. Every setter stores its value and calls apply, which rebuilds the
 * shape and installs it as the view's background, so the order of setter calls does not matter.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rounded background of the corner views: a radius per corner, a stroke and a fill colour, set as
 * the view's background on every change.
 */
final class CornerBackground {

    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private float topLeft;
    private float topRight;
    private float bottomRight;
    private float bottomLeft;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;

    CornerBackground(View view) {
        this.view = view;
        // The fill starts transparent, so before setColor only the stroke, if any, is visible.
        drawable.setColor(Color.TRANSPARENT);
    }

    void setCorner(int radius) {
        topLeft = topRight = bottomRight = bottomLeft = radius;
        apply();
    }

    void setCornerTopLeft(int radius) {
        topLeft = radius;
        apply();
    }

    void setCornerTopRight(int radius) {
        topRight = radius;
        apply();
    }

    void setCornerBottomRight(int radius) {
        bottomRight = radius;
        apply();
    }

    void setCornerBottomLeft(int radius) {
        bottomLeft = radius;
        apply();
    }

    void setStrokeColor(int color) {
        strokeColor = color;
        apply();
    }

    void setStrokeWidth(int width) {
        strokeWidth = width;
        apply();
    }

    void setColor(int color) {
        drawable.setColor(color);
        apply();
    }

    private void apply() {
        // GradientDrawable takes an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left; repeating each value makes the corners circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
        // Clipping to the outline keeps the view's content inside the rounded shape.
        view.setClipToOutline(true);
    }
}
