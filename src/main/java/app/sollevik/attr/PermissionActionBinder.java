/*
 * Applies layout attributes to a SolleVikPermissionActionView: the target view id, the permission
 * names, and a condition string that governs whether the next actions run. All values are resolved
 * against the view's own context.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikPermissionActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikPermissionActionView to attributes.
 */
public final class PermissionActionBinder implements ViewAttributeHandler<SolleVikPermissionActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikPermissionActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikPermissionActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            // Both permission attributes are resolved only as plain text. Any splitting of the
            // names or parsing of the condition string is left to the view's setters, so this
            // binder accepts any string without checking it.
            case "app:ds_permissionNames":
                view.setPermissionNames(AttrParser.resolveText(context, value));
                return true;

            case "app:ds_permissionExecuteNextActionsCondition":
                view.setPermissionExecuteNextActionsConditionString(AttrParser.resolveText(context, value));
                return true;

            default:
                return false;
        }
    }
}
