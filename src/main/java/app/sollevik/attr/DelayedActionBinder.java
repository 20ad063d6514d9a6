/*
 * Applies layout attributes to a SolleVikDelayedActionView. app:ds_target is resolved to a view
 * id, and app:ds_delayMs is resolved to an integer through AttrParser.resolveInteger before
 * reaching setDelayMs. Both resolutions use the view's own context. Each recognised name returns
 * true, and any other name returns false with the view left unchanged.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikDelayedActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikDelayedActionView to attributes.
 */
public final class DelayedActionBinder implements ViewAttributeHandler<SolleVikDelayedActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikDelayedActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikDelayedActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();
        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_delayMs":
                view.setDelayMs(AttrParser.resolveInteger(context, value));
                return true;

            default:
                return false;
        }
    }
}
