/*
 * Applies layout attributes to a SolleVikCloseActionView. Only app:ds_target is recognised: its
 * value is resolved to a view id with AttrParser using the view's context, passed to
 * setTargetResId, and the method returns true. Every other name returns false and leaves the view
 * unchanged.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikCloseActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikCloseActionView to attributes.
 */
public final class CloseActionBinder  implements ViewAttributeHandler<SolleVikCloseActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikCloseActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikCloseActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        if (name.equals("app:ds_target")) {
            view.setTargetResId(AttrParser.resolveViewId(context, value));
            return true;
        }
        return false;
    }
}
