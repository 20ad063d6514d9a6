/*
 * Applies three layout attributes to a SolleVikBuyActionView: the target view id, the SKU text and
 * the consume-directly flag. Each value is resolved by AttrParser against the view's own context
 * before it reaches the setter.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikBuyActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikBuyActionView to attributes.
 */
public final class BuyActionBinder implements ViewAttributeHandler<SolleVikBuyActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikBuyActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikBuyActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        // Names must match exactly, including the app: prefix. True reports that the attribute was
        // applied, and false that this binder does not handle it.
        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_buyActionSku":
                view.setSku(AttrParser.resolveText(context, value));
                return true;

            case "app:ds_buyActionConsumeDirectly":
                view.setConsumeDirectly(AttrParser.resolveBoolean(context, value));
                return true;

            default:
                return false;
        }
    }
}
