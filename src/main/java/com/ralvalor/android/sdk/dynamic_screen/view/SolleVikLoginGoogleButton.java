package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of a dynamic layout that a Google sign-in action targets; its text comes from
 * ds_loginGoogleText.
 */
public class SolleVikLoginGoogleButton extends AppCompatButton {

    public SolleVikLoginGoogleButton(Context context) {
        super(context);
    }

    public SolleVikLoginGoogleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
