/*
 * Turns a layout element into a ReadVideoAction bound to one triggering element. A constructor
 * reads the trigger's resource id from the styled attributes, and setTargetResId can replace it
 * before inflation finishes. onFinishInflate then combines that id with the next-action candidates
 * and filter that SolleVikActionViewUtils derives from the children. getAction throws until that
 * has happened, and the view never positions its children.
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
import action.ReadVideoAction;

import java.util.List;

/**
 * Description:
 * To be used to create an action to read a video.
 * The action will have one attribute:
 * - the Id (ds_target) of the element that can trigger this action.
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikReadVideoActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String ds_readVideoActionTarget = "ds_target";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private ReadVideoAction action;
    /**
     * Id of the element whose activation plays the video. It is 0 when ds_target is missing or no
     * attributes were given.
     */
    private int targetResId;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikReadVideoActionView(Context context)
    {
        super(context);

        // No attributes are available on this path, so unless a style supplies a value the id
        // stays 0 until setTargetResId is called.
        extractAttributes(context, null, 0);
    }

    public SolleVikReadVideoActionView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        extractAttributes(context, attrs, 0);
    }

    public SolleVikReadVideoActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // This constructor passes defStyleAttr through, so a style can provide ds_target; the
        // others pass 0.
        extractAttributes(context, attrs, defStyleAttr);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.READ_VIDEO_ACTION_VIEW,
            defStyleAttr,
            0
        );

        // getResourceId falls back to 0 when the attribute is undefined or not a resource
        // reference.
        targetResId = typedArray.getResourceId(
            DynamicScreenAttributes.READ_VIDEO_ACTION_TARGET,
            0);

        // Recycling right after the read releases the TypedArray; nothing else from it is needed.
        typedArray.recycle();
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        // Must run before onFinishInflate to have any effect on the action.
        this.targetResId = targetResId;
    }

// ==========================================================================================
// SolleVikActionView
// ==========================================================================================

    @Override
    public Action getAction()
    {
        if (action == null)
        {
            // The guard rejects calls made before inflation ends, when action is still null.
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
     * Builds a ReadVideoAction once, after all children from the layout are present. Later setter
     * calls do not reach it.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Children are gathered once and that list is passed to both extractors, so both see the
        // same set of views.
        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new ReadVideoAction(
            targetResId,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }

}
