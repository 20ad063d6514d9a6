/*
 * Binds the text attribute of a Google login button, resolving the raw value as text against the
 * view's context; every other attribute name returns false.
 */
package sollevik.binding;

import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikLoginGoogleButton;
import ui.attribute.binding.ViewAttributeHandler;

public final class LoginGoogleButtonBinder implements ViewAttributeHandler<com.ralvalor.android.sdk.dynamic_screen.view.SolleVikLoginGoogleButton> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikLoginGoogleButton;
    }

    @Override
    public boolean applyAttribute(final SolleVikLoginGoogleButton view, String name, String value) {
        switch (name) {
            // Only this one attribute is recognised, so the switch has a single case before the
            // default.
            case "app:ds_loginGoogleText":
                view.setText(AttrParser.resolveText(view.getContext(), value));
                return true;
            default:
                return false;
        }
    }
}
