/*
 * Turns a layout element into a PermissionAction that names a trigger, the permissions to request,
 * and when the follow-up actions should run. At construction, the styled attributes supply the
 * target id and a pipe-separated permission string, which is split into a list, plus an integer
 * condition code mapped to PermissionAction.ExecuteCondition. Setters accept the same data in
 * string form, including a symbolic or numeric condition, and can overwrite the fields before
 * inflation ends. onFinishInflate combines the fields with the child-derived next-action
 * candidates and filter to build the action, and getAction throws until then.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

import resources.DynamicScreenAttributes;

import action.Action;
import action.PermissionAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Description:
 * To be used to create an action to request a permission.
 * The action will have 3 attributes:
 * - the Id (ds_target) of the element that can trigger the permission request.
 * - the list of permissions requested (separated by |) with the value as defined by the name
 *      of Manifest.permission (ds_permissionNames).
 * - the condition regarding which we execute the next actions: only when permission is denied (2),
 *      only when permission is granted (1) or always (3), as defined in ds_permissionExecuteNextActionsCondition.
 */

@SuppressWarnings("unused") // Construction through the layout reader

public class SolleVikPermissionActionView
    extends ViewGroup
    implements SolleVikActionView
{
// ==========================================================================================
// Constants
// ==========================================================================================

    // Attributes

    public static final String ds_permissionActionTarget = "ds_target";
    /**
     * Attribute holding the permission names as one string, with entries separated by "|".
     */
    public static final String ds_permissionNames = "ds_permissionNames";
    /**
     * The layout uses this attribute for the condition code. Its integer form is read at
     * construction, and setPermissionExecuteNextActionsConditionString takes the string form.
     */
    public static final String ds_permissionExecuteNextActionsCondition = "ds_permissionExecuteNextActionsCondition";

// ==========================================================================================
// Attributes
// ==========================================================================================

    private PermissionAction                        action;
    private int                                     targetResId;
    /**
     * The list is either fixed-size from Arrays.asList or the immutable empty list, and this
     * reference is handed to PermissionAction without copying.
     */
    private List<String>                            permissionNames;
    /**
     * The field never stays null after construction, because the int mapping either returns a
     * constant or throws.
     */
    private PermissionAction.ExecuteCondition       executeNextActionsCondition;

// ==========================================================================================
// Constructor
// ==========================================================================================

    public SolleVikPermissionActionView(Context context)
    {
        super(context);

        // With null attrs the condition code falls back to 1, so a view created in code starts as
        // PERMISSION_GRANTED with an empty permission list.
        extractAttributes(context, null, 0);
    }

    public SolleVikPermissionActionView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);

        extractAttributes(context, attrs, 0);
    }

    public SolleVikPermissionActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Unlike the two-argument constructor, this one forwards defStyleAttr to
        // obtainStyledAttributes, so a theme style can provide attribute defaults.
        extractAttributes(context, attrs, defStyleAttr);
    }

// ==========================================================================================
// Attributes
// ==========================================================================================

    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        final TypedArray typedArray = context.obtainStyledAttributes(
            attrs,
            DynamicScreenAttributes.PERMISSION_ACTION_VIEW,
            defStyleAttr,
            0
        );

        // A missing ds_target leaves the target at 0.
        targetResId = typedArray.getResourceId(
            DynamicScreenAttributes.PERMISSION_ACTION_TARGET,
            0);

        // getString returns null when ds_permissionNames is absent, and splitPermissionNames turns
        // that into an empty list.
        permissionNames = splitPermissionNames(
            typedArray.getString(DynamicScreenAttributes.PERMISSION_NAMES)
        );

        // The fallback 1 means a missing condition becomes PERMISSION_GRANTED. Any integer outside
        // 1 to 3 makes the constructor throw through the mapping below.
        executeNextActionsCondition = createExecuteNextActionsCondition(
            typedArray.getInt(DynamicScreenAttributes.PERMISSION_EXECUTE_NEXT_ACTIONS_CONDITION,
                1));

        typedArray.recycle();
    }

// ==========================================================================================
// Helpers
// ==========================================================================================

    private PermissionAction.ExecuteCondition createExecuteNextActionsCondition(int value)
    {
        // The codes follow the class description. For example, 2 returns PERMISSION_DENIED, while
        // 0 or 4 throws an IllegalStateException with no message.
        switch (value)
        {
            case 1:
                return PermissionAction.ExecuteCondition.PERMISSION_GRANTED;
            case 2:
                return PermissionAction.ExecuteCondition.PERMISSION_DENIED;
            case 3:
                return PermissionAction.ExecuteCondition.ALWAYS;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * This accepts either the symbolic names or the digits as text, so "val_always" and "3" both
     * give ALWAYS. A null argument makes the String switch throw NullPointerException, and any
     * other text throws IllegalStateException naming the value.
     */
    private PermissionAction.ExecuteCondition createExecuteNextActionsCondition(String value)
    {
        PermissionAction.ExecuteCondition condition;
        switch (value)
        {
            case "val_permission_granted":
            case "1":
                condition = PermissionAction.ExecuteCondition.PERMISSION_GRANTED;
                break;
            case "val_permission_denied":
            case "2":
                condition = PermissionAction.ExecuteCondition.PERMISSION_DENIED;
                break;
            case "val_always":
            case "3":
                condition = PermissionAction.ExecuteCondition.ALWAYS;
                break;
            default:
                throw new IllegalStateException("Unknown value " + value);
        }
        return condition;
    }

    /**
     * The pipe is escaped because split takes a regex in which a lone "|" means alternation. "A|B"
     * gives two entries, a trailing "|" adds nothing because split drops trailing empty strings,
     * and spaces around names are kept.
     */
    private List<String> splitPermissionNames(String permissionNames)
    {
        List<String> permissions;
        if (permissionNames == null)
        {
            // A missing string gives an empty list instead of null, so the action receives a list
            // either way.
            permissions = Collections.emptyList();
        }
        else
        {
            permissions = Arrays.asList(permissionNames.split("\\|"));
        }
        return permissions;
    }

// ==========================================================================================
// Setters
// ==========================================================================================

    public void setTargetResId(int targetResId)
    {
        this.targetResId = targetResId;
    }

    /**
     * The condition can be given only as text here. The string overload's rules apply, so an
     * unknown value throws immediately instead of during inflation.
     */
    public void setPermissionExecuteNextActionsConditionString(String condition)
    {
        executeNextActionsCondition = createExecuteNextActionsCondition(condition);
    }

    public void setPermissionNames(String permissionNames)
    {
        // A null argument goes to Preconditions.checkNotNull first. The attribute path, by
        // contrast, maps a missing string to an empty list.
        Preconditions.checkNotNull(permissionNames);
        this.permissionNames = splitPermissionNames(permissionNames);
    }

// ==========================================================================================
// SolleVikActionView
// ==========================================================================================

    @Override
    public Action getAction()
    {
        if (action == null)
        {
            // action is assigned only in onFinishInflate, so an earlier call reaches this throw.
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
     * Builds the action once all children from the layout are attached. The current list reference
     * and condition are captured, so setters called later replace the fields without affecting
     * this action.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        final List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new PermissionAction(
            targetResId,
            permissionNames,
            executeNextActionsCondition,
            SolleVikActionViewUtils.extractNextActionCandidates(children),
            SolleVikActionViewUtils.extractFilter(children)
        );
    }
}
