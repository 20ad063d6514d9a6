/*
 * Frame layout whose background is a two-colour linear gradient built from a start colour, an end
 * colour and an orientation. Values come from XML attributes in the attribute constructors or from
 * setters. Every change builds a new GradientDrawable and sets it as the background, and the view
 * clips its drawing to its outline.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import styleable.DynamicScreenAttributes;

/**
 * A dynamic screen view engine gradient linear
 */
@SuppressLint("AppCompatCustomView")
@Keep
public class SolleVikGradientLinearView extends FrameLayout {

    //region xml definitions
    public static final String ds_gradientLinearViewStartColor = "ds_gradientLinearViewStartColor";
    public static final String ds_gradientLinearViewEndColor = "ds_gradientLinearViewEndColor";
    public static final String ds_gradientLinearViewOrientation = "ds_gradientLinearViewOrientation";
    //endregion

    private int startColor = 0;
    /**
     * Colours default to 0, which is fully transparent, so with no attributes or setters the
     * gradient is invisible.
     */
    private int endColor = 0;
    /**
     * Direction used when no orientation is given.
     */
    private Orientation orientation = Orientation.TOP_BOTTOM;

    public SolleVikGradientLinearView(Context context) {
        super(context);
        // Clips drawing to the view outline, which comes from the background drawable.
        setClipToOutline(true);
        setViewBackground();
    }

    public SolleVikGradientLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before setViewBackground so the first background already uses them.
        extractAttribute(context, attrs);
        setClipToOutline(true);
        setViewBackground();
    }

    public SolleVikGradientLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttribute(context, attrs);
        setClipToOutline(true);
        setViewBackground();
    }

    //### Static methods ###

    private static Drawable createDrawable(
        int startColor,
        int endColor,
        GradientDrawable.Orientation orientation
    ) {
        // Array order matters: startColor is painted at the start of the orientation and endColor
        // at its end.
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }

    //### Private methods ###

    private void extractAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.ds_gradientLinearView, 0, 0);
        try {
            // A missing colour reads as 0, leaving that end of the gradient transparent.
            startColor = typedArray.getColor(DynamicScreenAttributes.ds_gradientLinearViewStartColor, 0);
            endColor = typedArray.getColor(DynamicScreenAttributes.ds_gradientLinearViewEndColor, 0);

            Orientation computedOrientation;
            // Codes 1 to 8 move the start edge clockwise: 1 is TOP_BOTTOM, 2 TR_BL, 3 RIGHT_LEFT,
            // up to 8 TL_BR. An absent attribute (0) or any other value falls back to TOP_BOTTOM,
            // the same as 1.
            switch (typedArray.getInt(DynamicScreenAttributes.ds_gradientLinearViewOrientation, 0)) {
                case 1:
                    computedOrientation = Orientation.TOP_BOTTOM;
                    break;
                case 2:
                    computedOrientation = Orientation.TR_BL;
                    break;
                case 3:
                    computedOrientation = Orientation.RIGHT_LEFT;
                    break;
                case 4:
                    computedOrientation = Orientation.BR_TL;
                    break;
                case 5:
                    computedOrientation = Orientation.BOTTOM_TOP;
                    break;
                case 6:
                    computedOrientation = Orientation.BL_TR;
                    break;
                case 7:
                    computedOrientation = Orientation.LEFT_RIGHT;
                    break;
                case 8:
                    computedOrientation = Orientation.TL_BR;
                    break;
                default:
                    computedOrientation = Orientation.TOP_BOTTOM;
                    break;
            }

            orientation = computedOrientation;
        } finally {
            typedArray.recycle();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private static void setRoundBackground(
        View view,
        Drawable drawable
    ) {
        // Sets the drawable as the background without further processing.
        view.setBackground(drawable);
    }

    //### Methods ###

    private void setViewBackground() {
        // A new drawable is made on every call and the previous one is dropped.
        setRoundBackground(this, createDrawable(
            startColor, endColor, orientation
        ));
    }

    /**
     * Each setter rebuilds the background at once, so setting both colours creates two drawables
     * in turn.
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;

        setViewBackground();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        setViewBackground();
    }

    /**
     * Accepts the XML numeric codes written as strings or readable names; "2" and
     * "top_right_to_bottom_left" both give TR_BL. Unrecognised text falls back to TOP_BOTTOM,
     * while a null argument throws NullPointerException from the string switch.
     */
    public void setOrientation(String orientation) {
        Orientation computedOrientation;
        switch (orientation) {
            case "1":
            case "top_bottom":
                computedOrientation = Orientation.TOP_BOTTOM;
                break;
            case "2":
            case "top_right_to_bottom_left":
                computedOrientation = Orientation.TR_BL;
                break;
            case "3":
            case "right_left":
                computedOrientation = Orientation.RIGHT_LEFT;
                break;
            case "4":
            case "bottom_right_to_top_left":
                computedOrientation = Orientation.BR_TL;
                break;
            case "5":
            case "bottom_top":
                computedOrientation = Orientation.BOTTOM_TOP;
                break;
            case "6":
            case "bottom_left_to_top_right":
                computedOrientation = Orientation.BL_TR;
                break;
            case "7":
            case "left_right":
                computedOrientation = Orientation.LEFT_RIGHT;
                break;
            case "8":
            case "top_left_to_bottom_right":
                computedOrientation = Orientation.TL_BR;
                break;
            default:
                computedOrientation = Orientation.TOP_BOTTOM;
                break;
        }
        this.orientation = computedOrientation;
        setViewBackground();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;

        setViewBackground();
    }
}
