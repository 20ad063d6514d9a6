/*
 * Image view that paints an extra drawable over its content, taken from the foreground attribute
 * or set in code. The drawable is stretched to the full view bounds on measure and resize, follows
 * the view's drawable state, and is registered as a callback target so it can redraw and animate.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import styleable.DynamicScreenAttributes;

/**
 * A dynamic screen view engine foreground image
 */
@Keep
public class SolleVikForegroundImageView extends AppCompatImageView {

    //region xml definitions
    public static final String ds_foregroundImageViewForeground = "ds_foregroundImageViewForeground";
    //endregion

    private Drawable foreground;

    public SolleVikForegroundImageView(Context context) {
        // With null attrs the styled attributes hold only defaults, so no foreground is read.
        this(context, null);
    }

    @SuppressLint("NewApi")
    public SolleVikForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.ds_foregroundImageView);
        // getDrawable returns null when the attribute is absent, and then no foreground is set.
        Drawable foreground = array.getDrawable(DynamicScreenAttributes.ds_foregroundImageViewForeground);

        if (foreground != null) {
            setForeground(foreground);
        }

        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after super.draw so it sits above the background and the image.
        super.draw(canvas);

        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Bounds from 0,0 to the measured size cover the whole view; they are set on measure and
        // again on size change so the drawable fits before the first draw and after resizes.
        if (foreground != null) {
            foreground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (foreground != null) {
            foreground.setBounds(0, 0, w, h);
            invalidate();
        }
    }

    @TargetApi(Build.VERSION_CODES.BASE)
    @Override
    public void setForeground(Drawable d) {
        // Passing the current drawable again is a no-op and avoids a needless relayout.
        if (foreground == d) {
            return;
        }

        if (foreground != null) {
            // Clearing the callback and unscheduling stops the old drawable from invalidating or
            // animating this view.
            foreground.setCallback(null);
            unscheduleDrawable(foreground);
        }

        foreground = d;

        if (foreground != null) {
            foreground.setCallback(this);

            if (foreground.isStateful()) {
                // A new stateful drawable takes the current state at once rather than waiting for
                // the next state change.
                foreground.setState(getDrawableState());
            }
        }

        requestLayout();
        invalidate();
    }

    @SuppressLint("NewApi")
    public void setForegroundResource(int id) {
        setForeground(ContextCompat.getDrawable(getContext(), id));
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the foreground here lets its invalidation and animation callbacks reach this
        // view.
        return super.verifyDrawable(who) || who == foreground;
    }

}
