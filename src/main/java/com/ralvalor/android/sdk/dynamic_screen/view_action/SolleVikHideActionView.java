/*
 * Builds a ValueAction that carries a target resource id and a visibility value, either
 * View.INVISIBLE or View.GONE, chosen from layout attributes or a string setter. onFinishInflate
 * combines them with the actions of direct child action views as next candidates and the filter
 * from the children. getAction throws before that. Layout attributes give an integer where 2 means
 * GONE. setHideVisibility accepts "invisible", "gone", "1" or "2", and anything else, including
 * null, means INVISIBLE.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import action.Action;

import resources.DynamicScreenAttributes;

import action.ValueAction;

import java.util.List;

/**
 * ViewGroup designed to fire a {@link ValueAction}.
 *
 * The action fired by this view contains all the potential next {@link Action}s
 * provided by its children.
 */
public class SolleVikHideActionView extends ViewGroup implements SolleVikActionView {

    // ===================================================================
    // CONSTS
    // ===================================================================

    public static final String ds_hideActionTarget = SolleVikActionViewUtils.ds_target;
    /**
     * Key of the integer layout attribute decoded into hideVisibility.
     */
    public static final String ds_hideVisibility = "ds_hideVisibility";

    // ===================================================================
    // ATTRIBUTES
    // ===================================================================

    private int targetResId;
    /**
     * This initializer is overwritten by extractAttributes during construction. It still states
     * the fallback used throughout.
     */
    private int hideVisibility = View.INVISIBLE;

    // ===================================================================
    // DYNAMIC
    // ===================================================================

    // Action provided by the view
    private ValueAction action;

    // ===================================================================
    // LIFECYCLE
    // ===================================================================

    public SolleVikHideActionView(Context context) {
        super(context);
        // No attributes, so the target becomes 0 and the visibility INVISIBLE, unless styles or
        // the theme provide values.
        extractAttributes(context, null, 0, 0);
    }

    public SolleVikHideActionView(@NonNull Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0, 0);
    }

    public SolleVikHideActionView(@NonNull Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr, 0);
    }

    public SolleVikHideActionView(@NonNull Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr,
                                       int defStyleRes) {
        // The superclass gets only three arguments. defStyleRes is used for this class's own
        // attribute lookup in extractAttributes.
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    // ===================================================================
    // DYNAMIC SCREEN
    // ===================================================================

    @Override
    public Action getAction() {
        // Only onFinishInflate assigns action, so calls before inflation fail here.
        if (action == null) {
            throw new IllegalStateException("getAction should be called after inflate");
        }
        return action;
    }

    // ===================================================================
    // INTERNAL
    // ===================================================================

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Do nothing by design
    }

    /**
     * Runs after all XML children have finished inflating, so child action views already expose
     * their actions.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // The visibility goes last in the ValueAction arguments. Example: ds_hideVisibility=2, a
        // filter view and one action view as children give GONE, one candidate and that filter.
        action = new ValueAction(targetResId,
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children),
                hideVisibility);
    }

    // ------------------------------------------------------
    // 1 - Extract Attributes
    // ------------------------------------------------------

    private void extractAttributes(@NonNull Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr,
                                   int defStyleRes) {

        // Unlike the sibling views, this one passes a caller-chosen default style resource. A
        // missing ds_hideVisibility reads as 0 below and so yields INVISIBLE.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                DynamicScreenAttributes.SolleVikHideActionView,
                defStyleAttr,
                defStyleRes);

        // 0 means no target when the attribute is absent.
        targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.SolleVikHideActionView_ds_target, 0);
        // Attribute value 2 means "gone", anything else "invisible"
        hideVisibility = styledAttrs.getInt(DynamicScreenAttributes.SolleVikHideActionView_ds_hideVisibility, 0) == 2
                ? View.GONE
                : View.INVISIBLE;

        // The target and the visibility are both read before the array is recycled.
        styledAttrs.recycle();
    }

    // ------------------------------------------------------
    // 2 - Setters
    // ------------------------------------------------------

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    /**
     * Maps a string to a visibility constant. It only affects an action built by a later
     * onFinishInflate.
     */
    public void setHideVisibility(String visibility) {
        if (visibility == null) {
            // A null argument falls back to INVISIBLE, the same default as the layout attribute.
            hideVisibility = View.INVISIBLE;
            return;
        }
        // String switch matching is exact and case-sensitive, so "GONE" falls to the default
        // branch. "1" and "2" match the integer values the layout attribute uses.
        switch (visibility) {
            case "invisible":
            case "1":
                hideVisibility = View.INVISIBLE;
                break;
            case "gone":
            case "2":
                hideVisibility = View.GONE;
                break;
            // Any other text, including an empty string, gives INVISIBLE.
            default:
                hideVisibility = View.INVISIBLE;
        }
    }

}
