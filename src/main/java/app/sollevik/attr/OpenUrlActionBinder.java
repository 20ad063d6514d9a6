/*
 * Applies layout attributes to a SolleVikOpenUrlActionView: a target view id and the URL to open.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;

import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikOpenUrlActionView;

import ui.attribute.binding.ViewAttributeHandler;

/**
 * Binder for SolleVikOpenUrlActionView to attributes.
 */
public final class OpenUrlActionBinder implements ViewAttributeHandler<SolleVikOpenUrlActionView> {

    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikOpenUrlActionView;
    }

    @Override
    public boolean applyAttribute(
            @NonNull SolleVikOpenUrlActionView view,
            @NonNull String name,
            @NonNull String value
    ) {
        Context context = view.getContext();

        // The URL goes through AttrParser.resolveText, like other text attributes, so it is stored
        // as resolved text rather than as the raw attribute string. Any name other than these two
        // returns false with no change to the view.
        switch (name) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;

            case "app:ds_openUrlActionUrl":
                view.setUrl(AttrParser.resolveText(context, value));
                return true;

            default:
                return false;
        }
    }
}
