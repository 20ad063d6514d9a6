/*
 * Turns a layout element into an OfferPremiumPassAction that a dynamic screen reads back through
 * getAction. A constructor reads the trigger's resource id from the styled attributes, and
 * setTargetResId can replace it while inflation is still running. When inflation finishes,
 * onFinishInflate collects the children and builds the action from that id plus the next-action
 * candidates and the filter that SolleVikActionViewUtils extracts from them. Callers must wait for
 * inflation to end, because getAction throws until the action exists.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import resources.DynamicScreenAttributes;

import action.Action;
import action.OfferPremiumPassAction;

import java.util.List;

/**
 * Description:
 * To be used to create an action over an element to offer a premium pass.
 * The action will have one attribute:
 * - the Id (ds_target) of the element that can trigger this premium pass offering.
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikOfferPremiumPassActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String ds_offerPremiumPassActionTarget = "ds_target";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private OfferPremiumPassAction  action;
    /**
     * Resource id of the element that triggers the offer. It is 0 when ds_target is absent, and it
     * is copied into the action once, inside onFinishInflate.
     */
    private int                     targetResId;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikOfferPremiumPassActionView(Context context)
    {
        super(context);

        // No AttributeSet exists here, so no layout value for ds_target can reach targetResId;
        // setTargetResId is the way to supply one before inflation ends.
        extractAttrs(context, null);
    }

    public SolleVikOfferPremiumPassActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        extractAttrs(context, attrs);
    }

    /**
     * defStyleAttr reaches only the ViewGroup superclass, because extractAttrs passes 0 for both
     * style arguments and a theme style cannot supply the target.
     */
    public SolleVikOfferPremiumPassActionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        extractAttrs(context, attrs);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttrs(Context context, AttributeSet attrs)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.OFFER_PREMIUM_PASS_ACTION_VIEW,
            0,
            0
        );

        // The try/finally makes recycle run even if reading the id throws, so the TypedArray goes
        // back to the framework.
        try
        {
            // getResourceId returns the 0 fallback when the attribute is missing or holds no
            // resource reference.
            targetResId = typedArray.getResourceId(
                DynamicScreenAttributes.OFFER_PREMIUM_PASS_ACTION_TARGET,
                0);
        }
        finally
        {
            typedArray.recycle();
        }
    }

// ==========================================================================================
// SolleVikActionView
// ==========================================================================================

    @Override
    public Action getAction()
    {
        // action stays null until onFinishInflate runs, so this guard turns an early call into an
        // IllegalStateException instead of returning null.
        if (action == null)
        {
            throw new IllegalStateException("getAction should be called after inflate.");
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
     * Runs after the framework has added every child from the layout, so the children scanned here
     * are complete. The fields are captured at this moment, and a later setter call changes the
     * field but not the action already built.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new OfferPremiumPassAction(
            targetResId,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        // Takes effect only when called before onFinishInflate; after that the built action keeps
        // the earlier id.
        this.targetResId = targetResId;
    }

}
