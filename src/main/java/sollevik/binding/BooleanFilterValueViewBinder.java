/*
 * Binds dynamic-screen attributes onto a boolean filter value view: supportsView accepts only that
 * view type, and applyAttribute resolves the raw value through AttrParser, passes it to the
 * matching setter and returns false for any other attribute name.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.attr.Attribute;
import app.view.attr.AttrParser;
import ui.attribute.binding.ViewAttributeHandler;

public final class BooleanFilterValueViewBinder implements ViewAttributeHandler<com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBooleanFilterValueView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBooleanFilterValueView;
    }

    @Override
    public boolean applyAttribute(com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBooleanFilterValueView view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            case "app:ds_value":
                final String text = AttrParser.resolveText(context, value);
                // The resolved text is tried as an index first, so "1" becomes
                // Attribute.fromIndex(1), while text that parseInt rejects falls through to
                // Attribute.fromString(text).
                try {
                    view.setValue(Attribute.fromIndex(Integer.parseInt(text)));
                } catch (NumberFormatException nfe) {
                    view.setValue(Attribute.fromString(text));
                }
                return true;
            case "app:ds_key":
                view.setKey(AttrParser.resolveText(context, value));
                return true;
            default:
                return false;
        }
    }
}
