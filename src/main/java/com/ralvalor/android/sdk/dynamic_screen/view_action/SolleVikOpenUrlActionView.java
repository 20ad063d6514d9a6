/*
 * Turns a layout element into an OpenUrlAction that pairs a trigger id with the address to open.
 * Both values come from the styled attributes when the view is constructed, and setters can
 * replace them until inflation finishes. onFinishInflate then builds the action once from these
 * fields and from the next-action candidates and filter that SolleVikActionViewUtils derives from
 * the children. getAction throws until that build has happened, and the view itself neither draws
 * nor positions anything.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import resources.DynamicScreenAttributes;

import action.Action;
import action.OpenUrlAction;

import java.util.List;

/**
 * Description:
 * To be used to create an action to open an url
 * Those actions will have 2 attributes:
 * - the Id (ds_target) of the element that can trigger it.
 * - the url of the web page to open
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikOpenUrlActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String  ds_openUrlActionTarget = "ds_target";
    /**
     * This is the layout attribute name for the page address. The target attribute uses the
     * generic ds_target name, which the other action views share.
     */
    public static final String  ds_openUrlActionUrl = "ds_openUrlActionUrl";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private OpenUrlAction       action;
    /**
     * Resource id of the triggering element. It is 0 when ds_target is missing, because that is
     * the fallback passed to getResourceId.
     */
    private int                 targetResId;
    /**
     * This is the address handed to OpenUrlAction. It is null when the attribute is absent,
     * because TypedArray.getString returns null for undefined entries and nothing here replaces
     * that null.
     */
    private String              url;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikOpenUrlActionView(Context context)
    {
        super(context);

        // Without an AttributeSet no layout values can be read, so the target and url come only
        // from the setters.
        init(context, null);
    }

    public SolleVikOpenUrlActionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    public SolleVikOpenUrlActionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

// ==========================================================================================
// Setup
// ==========================================================================================

    private void init(Context context, AttributeSet attrs)
    {
        // Tells the framework this view draws nothing itself, so its onDraw can be skipped; the
        // view only carries configuration.
        setWillNotDraw(true);
        extractAttrs(context, attrs);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttrs(Context context, AttributeSet attrs)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.OPEN_URL_ACTION_VIEW,
            0,
            0
        );

        // The finally block recycles the TypedArray even when one of the two reads throws.
        try
        {
            targetResId = typedArray.getResourceId(
                DynamicScreenAttributes.OPEN_URL_ACTION_TARGET,
                0);
            url = typedArray.getString(
                DynamicScreenAttributes.OPEN_URL_ACTION_URL
            );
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
        if (action == null)
        {
            // The guard fails fast before onFinishInflate; before that point the action field is
            // still null.
            throw new IllegalStateException("get Action should be called after inflate");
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
     * Runs once the layout's children are attached, so the child scan sees all of them.
     * targetResId and url are copied here, so setUrl or setTargetResId called later cannot change
     * this action.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new OpenUrlAction(
            targetResId,
            url,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        this.targetResId = targetResId;
    }

    /**
     * Only effective before onFinishInflate. A null here reaches OpenUrlAction unchanged.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
}
