/*
 * Applies layout attributes to a SolleVikRegisterAppleActionView: the target view id, the view id
 * of a terms-acceptance checkbox, and a boolean that inverts that checkbox. The binder has no
 * email or password attributes.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikRegisterAppleActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikRegisterAppleActionView to attributes.
 */
public final class RegisterAppleActionBinder implements ViewAttributeHandler<SolleVikRegisterAppleActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikRegisterAppleActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikRegisterAppleActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        // The checkbox id and the inverse flag are set independently, so either may be applied
        // without the other. Unknown names return false and leave the view unchanged.
        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_termsAcceptanceCheckbox":
                view.setTermsAcceptanceCheckboxResId(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_termsAcceptanceCheckboxInverse":
                view.setTermsAcceptanceCheckboxInverse(AttrParser.resolveBoolean(context, value));
                return true;

            default:
                return false;
        }
    }
}
