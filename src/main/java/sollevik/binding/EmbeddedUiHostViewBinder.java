/*
 * Binds the embedded UI id and host class path attributes of an embedded UI host view, resolving
 * both as text through AttrParser before calling their setters.
 */
package sollevik.binding;

import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikEmbeddedUiHostView;
import ui.attribute.binding.ViewAttributeHandler;

public final class EmbeddedUiHostViewBinder implements ViewAttributeHandler<SolleVikEmbeddedUiHostView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikEmbeddedUiHostView;
    }

    @Override
    public boolean applyAttribute(SolleVikEmbeddedUiHostView view, String name, String value) {
        switch(name) {
            // Both values are resolved against the view's own context.
            case "app:ds_embedded_ui_host_view_id":
                view.setEmbeddedUiId(AttrParser.resolveText(view.getContext(), value));
                return true;
            case "app:ds_embedded_ui_host_view_class_path":
                view.setEmbeddedUiHostClassPath(AttrParser.resolveText(view.getContext(), value));
                return true;
            // Any other attribute name is left unhandled and reported with false.
            default:
                return false;
        }
    }
}
