/*
 * Applies layout attributes to a SolleVikLoginFacebookActionView. applyAttribute takes one name
 * and literal per call and reports whether it consumed them.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikLoginFacebookActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class LoginFacebookActionViewBinder implements ViewAttributeHandler<SolleVikLoginFacebookActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikLoginFacebookActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikLoginFacebookActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        // The switch compares the full name with equals. A name without the app: prefix, such as
        // ds_target, therefore falls to default and returns false.
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
