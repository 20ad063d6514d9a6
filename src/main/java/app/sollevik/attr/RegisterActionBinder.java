/*
 * Applies layout attributes to a SolleVikRegisterActionView: the target, the email and password
 * sources, a terms-acceptance checkbox, and a flag that inverts that checkbox. Every value is
 * resolved with AttrParser against the view's own context.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikRegisterActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikRegisterActionView to attributes.
 */
public final class RegisterActionBinder implements ViewAttributeHandler<SolleVikRegisterActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikRegisterActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikRegisterActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            // The email and password attributes are resolved with resolveViewId, not resolveText.
            // Their setters therefore receive view ids, just as the target and checkbox attributes
            // do, and never literal text.
            case "app:ds_registerActionEmail":
                view.setEmail(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_registerActionPassword":
                view.setPassword(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_termsAcceptanceCheckbox":
                view.setTermsAcceptanceCheckboxResId(AttrParser.resolveViewId(context, value));
                return true;

            // Only this attribute is resolved as a boolean. What inverting means for reading the
            // checkbox is decided inside the view.
            case "app:ds_termsAcceptanceCheckboxInverse":
                view.setTermsAcceptanceCheckboxInverse(AttrParser.resolveBoolean(context, value));
                return true;

            default:
                return false;
        }
    }
}
