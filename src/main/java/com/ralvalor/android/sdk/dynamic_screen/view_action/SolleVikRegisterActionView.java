/*
 * Turns a layout element into a RegisterAction that ties a trigger to the email field, password
 * field and terms checkbox of a registration form. At construction, the styled attributes supply
 * the four resource ids and the flag that says whether the checkbox value is inverted. The setters
 * can overwrite any of these before inflation ends. onFinishInflate then builds the action from
 * the fields plus the child-derived next-action candidates and filter, and getAction throws until
 * that has happened.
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
import action.RegisterAction;

import java.util.List;

/**
 * Description:
 * View to create a register action from the xml reader.
 * The action represents an email and password validation that are able to create a new user account.
 * The action will have 5 attributes:
 * - the Id (ds_target) of the element that can trigger the registration.
 * - the Id (ds_registerActionEmail) of the email edit text from the registration form.
 * - the Id (ds_registerActionPassword) of the password edit text from the registration form.
 * - the Id (ds_termsAcceptanceCheckbox) of the checkbox to set that the user accepted the CGU.
 * - if we use the inverse of the value of the checkbox.
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikRegisterActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String ds_registerActionTarget = "ds_target";
    /**
     * Layout attribute naming the email input. Its value is a resource id, not an address.
     */
    public static final String ds_registerActionEmail = "ds_registerActionEmail";
    public static final String ds_registerActionPassword = "ds_registerActionPassword";
    public static final String ds_registerActionTermsAcceptanceCheckbox = "ds_termsAcceptanceCheckbox";
    /**
     * Boolean attribute that asks the action to read the checkbox value inverted.
     */
    public static final String ds_registerActionTermsAcceptanceCheckboxInverse = "ds_termsAcceptanceCheckboxInverse";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private RegisterAction action;
    /**
     * All four ids below start at 0 and stay 0 when their attribute is missing.
     */
    private int targetResId;
    private int emailResId;
    private int passwordResId;
    private int termsAcceptanceCheckboxResId;
    /**
     * When true the checkbox value is used inverted. It defaults to false.
     */
    private boolean termsAcceptanceCheckboxInverse;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikRegisterActionView(Context context)
    {
        super(context);

        // With null attrs every id remains 0 and the inverse flag false, unless a setter runs
        // before inflation ends.
        extractAttrs(context, null, 0);
    }

    public SolleVikRegisterActionView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        extractAttrs(context, attrs, 0);
    }

    public SolleVikRegisterActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is forwarded, so a theme style can supply any of the five attributes.
        extractAttrs(context, attrs, defStyleAttr);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.REGISTER_ACTION_VIEW,
            defStyleAttr,
            0
        );

        // The fallback is the field's own current value. That value is 0 here, because the fields
        // have no initializer and this runs straight from the constructor, so a missing ds_target
        // leaves 0.
        targetResId = typedArray.getResourceId(DynamicScreenAttributes.REGISTER_ACTION_TARGET,
            targetResId);

        emailResId = typedArray.getResourceId(DynamicScreenAttributes.REGISTER_ACTION_EMAIL,
            emailResId);

        passwordResId = typedArray.getResourceId(DynamicScreenAttributes.REGISTER_ACTION_PASSWORD,
            passwordResId);

        // As with the ids above, a missing checkbox attribute keeps the field at 0.
        termsAcceptanceCheckboxResId =  typedArray.getResourceId(
            DynamicScreenAttributes.REGISTER_ACTION_TERMS_ACCEPTANCE_CHECKBOX,
            termsAcceptanceCheckboxResId);

        // With no attribute the flag keeps its initial false.
        termsAcceptanceCheckboxInverse =  typedArray.getBoolean(
            DynamicScreenAttributes.REGISTER_ACTION_TERMS_ACCEPTANCE_CHECKBOX_INVERSE,
            termsAcceptanceCheckboxInverse);

        // All five values have been copied out before the TypedArray is released.
        typedArray.recycle();
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        this.targetResId = targetResId;
    }

    /**
     * Despite the name, this takes the email input's resource id, not an email address.
     */
    public void setEmail(int emailResId)
    {
        this.emailResId = emailResId;
    }

    /**
     * This also takes a resource id, for the password input.
     */
    public void setPassword(int passwordResId)
    {
        this.passwordResId = passwordResId;
    }

    public void setTermsAcceptanceCheckboxResId(int termsAcceptanceCheckboxResId)
    {
        this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
    }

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
            // action is assigned only in onFinishInflate, so earlier calls throw.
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
     * Runs after all children from the layout are attached. The five fields are captured here, so
     * later setter calls do not alter the built action.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // The argument order is fixed: target, email, password, checkbox, inverse flag, then the
        // child-derived candidates and filter. Swapping the int ids would still compile but would
        // bind the wrong views.
        action = new RegisterAction(
            targetResId,
            emailResId,
            passwordResId,
            termsAcceptanceCheckboxResId,
            termsAcceptanceCheckboxInverse,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }

}
