/*
 * Turns a layout element into a RegisterAppleAction, which pairs a trigger with a terms checkbox
 * and a flag for reading that checkbox inverted. The constructors read the three values from the
 * styled attributes, and setters can replace them until inflation completes. onFinishInflate then
 * builds the action from these fields plus the next-action candidates and filter that
 * SolleVikActionViewUtils extracts from the children. getAction throws before that point.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import resources.DynamicScreenAttributes;

import action.Action;
import action.RegisterAppleAction;

import java.util.List;

/**
 * Description:
 * View to create a register Apple action from the xml reader.
 * The action represents an authentication with Apple credentials.
 * The action will have 3 attributes:
 * - the Id (ds_target) of the element that can trigger an Apple authentication to register.
 * - the Id (ds_termsAcceptanceCheckbox) of the checkbox to set that the user accepted the CGU.
 * - if we use the inverse of the value of the checkbox.
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikRegisterAppleActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String ds_registerAppleActionTarget = "ds_target";
    /**
     * Same attribute name as the one the email-based registration view uses for its checkbox.
     */
    public static final String ds_registerAppleActionTermsAcceptanceCheckbox = "ds_termsAcceptanceCheckbox";
    public static final String ds_registerAppleActionTermsAcceptanceCheckboxInverse = "ds_termsAcceptanceCheckboxInverse";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private RegisterAppleAction action;
    /**
     * Both resource ids below fall back to 0 when their attribute is absent.
     */
    private int targetResId;
    private int termsAcceptanceCheckboxResId;
    /**
     * When true the checkbox value is used inverted. It is false by default.
     */
    private boolean termsAcceptanceCheckboxInverse;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikRegisterAppleActionView(Context context)
    {
        super(context);

        // Called without attributes, so the ids stay 0 and the flag false unless a style or a
        // setter supplies them.
        extractAttrs(context, null, 0);
    }

    public SolleVikRegisterAppleActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        extractAttrs(context, attrs, 0);
    }

    public SolleVikRegisterAppleActionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is forwarded, so a theme style can supply defaults for the three
        // attributes.
        extractAttrs(context, attrs, defStyleAttr);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.REGISTER_APPLE_ACTION_VIEW,
            defStyleAttr,
            0
        );

        // getResourceId returns the fallback 0 when ds_target is missing or not a resource
        // reference.
        targetResId = typedArray.getResourceId(
            DynamicScreenAttributes.REGISTER_APPLE_ACTION_TARGET,
            0);

        // This id is 0 when no checkbox is named.
        termsAcceptanceCheckboxResId =  typedArray.getResourceId(
            DynamicScreenAttributes.REGISTER_APPLE_ACTION_TERMS_ACCEPTANCE_CHECKBOX,
            0);

        // The fallback is false, so without the attribute the checkbox value is used as is.
        termsAcceptanceCheckboxInverse =  typedArray.getBoolean(
            DynamicScreenAttributes.REGISTER_APPLE_ACTION_TERMS_ACCEPTANCE_CHECKBOX_INVERSE,
            false);

        // The TypedArray is released after all three values are copied.
        typedArray.recycle();
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        // Only effective while inflation is still running, because the action copies the id once.
        this.targetResId = targetResId;
    }

    public void setTermsAcceptanceCheckboxResId(int termsAcceptanceCheckboxResId)
    {
        this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
    }

    /**
     * Affects the action only if it is called before onFinishInflate.
     */
    public void setTermsAcceptanceCheckboxInverse(boolean termsAcceptanceCheckboxInverse)
    {
        this.termsAcceptanceCheckboxInverse = termsAcceptanceCheckboxInverse;
    }

// ==========================================================================================
// SolleVikActionView
// ==========================================================================================

    @Override
    public Action getAction()
    {
        if (action == null)
        {
            // A call before inflation finishes finds action still null and throws here.
            throw new IllegalStateException("getAction should be called after inflate");
        }

        return action;
    }

// ==========================================================================================
// View
// ==========================================================================================

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Intentionally empty: children are not laid out
    }

    /**
     * Runs after every child from the layout is attached, so the child scan is complete. The three
     * fields are captured here, and later setter calls leave the built action unchanged.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // The checkbox id comes before the inverse flag, matching the order in which they are
        // read. The child-derived candidates and filter come last.
        action = new RegisterAppleAction(
            targetResId,
            termsAcceptanceCheckboxResId,
            termsAcceptanceCheckboxInverse,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }
}
