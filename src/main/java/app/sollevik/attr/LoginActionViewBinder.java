/*
 * Applies layout attributes to a SolleVikLoginActionView. The target, email and password are each
 * given as references that AttrParser.resolveViewId turns into ids using the view's context.
 * applyAttribute returns true for these three names and false for any other.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikLoginActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class LoginActionViewBinder implements ViewAttributeHandler<SolleVikLoginActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikLoginActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikLoginActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // Email and password are resolved with resolveViewId, the same way as the target,
            // rather than with resolveText.
            case "app:ds_loginActionEmail":
                view.setEmail(AttrParser.resolveViewId(context, literalValue));
                return true;
            case "app:ds_loginActionPassword":
                view.setPassword(AttrParser.resolveViewId(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
