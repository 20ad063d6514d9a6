/*
 * Applies layout attributes to a SolleVikCompletionVideoActionView. Only app:ds_target is handled:
 * AttrParser resolves the value to a view id using the view's own context, setTargetResId stores
 * it, and the method returns true. Any other attribute name returns false so the caller knows it
 * was not applied here.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikCompletionVideoActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikCompletionVideoActionView to attributes.
 */
public final class CompletionVideoActionBinder implements ViewAttributeHandler<SolleVikCompletionVideoActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikCompletionVideoActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikCompletionVideoActionView view,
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
