/*
 * Binds corner, stroke and background attributes onto a corner frame layout: applyAttribute
 * matches the attribute name, resolves the raw value with AttrParser and calls one setter,
 * returning true when it applied the value and false for unknown names.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerFrameLayout;
import ui.attribute.binding.ViewAttributeHandler;

public final class CornerFrameLayoutBinder implements ViewAttributeHandler<SolleVikCornerFrameLayout> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikCornerFrameLayout;
    }

    @Override
    public boolean applyAttribute(SolleVikCornerFrameLayout view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // The All attribute goes to setCorner, while each of the four per-corner attributes
            // has its own setter; all five are resolved as sizes.
            case "app:ds_cornerFrameLayoutAll":
                view.setCorner(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutTopLeft":
                view.setCornerTopLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutTopRight":
                view.setCornerTopRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutBottomLeft":
                view.setCornerBottomLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutBottomRight":
                view.setCornerBottomRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutStrokeColor":
                // Colors accept two forms: a value starting with "#" is parsed as a literal color,
                // and anything else is resolved as a color state list of which only the default
                // color is kept; value must be non-null because startsWith is called on it.
                view.setStrokeColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_cornerFrameLayoutStrokeWidth":
                view.setStrokeWidth(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerFrameLayoutBackgroundColor":
                view.setBgColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            default:
                return false;
        }
    }
}
