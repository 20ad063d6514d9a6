/*
 * Applies layout attributes to a SolleVikNavigateActionView. The target is resolved as a view id
 * and the navigation destination as text, both using the view's context. applyAttribute returns
 * false for names it does not know.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikNavigateActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class NavigateActionViewBinder implements ViewAttributeHandler<SolleVikNavigateActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikNavigateActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikNavigateActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // Two attribute names share one body through fall-through. Either
            // app:ds_navigateActionNavigationTarget or app:ds_navigateActionScreenName sets the
            // navigation target; when both appear, each call reaches the same setter.
            case "app:ds_navigateActionNavigationTarget":
            case "app:ds_navigateActionScreenName":
                view.setNavigationTarget(AttrParser.resolveText(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
