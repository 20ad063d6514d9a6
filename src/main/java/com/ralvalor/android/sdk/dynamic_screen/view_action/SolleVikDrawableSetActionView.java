package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * The image-set action view in its URL form (ds_drawableSet*Url attributes): same action, same
 * setters.
 */
public class SolleVikDrawableSetActionView extends SolleVikImageSetActionView {

    public SolleVikDrawableSetActionView(Context context) {
        super(context);
    }

    public SolleVikDrawableSetActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolleVikDrawableSetActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
