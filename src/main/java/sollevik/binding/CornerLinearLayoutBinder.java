/*
 * Binds corner, stroke and background attributes onto a corner linear layout: applyAttribute
 * resolves the raw value with AttrParser according to the attribute name and calls one setter,
 * returning true when applied and false for any name it does not list.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerLinearLayout;
import ui.attribute.binding.ViewAttributeHandler;

public final class CornerLinearLayoutBinder implements ViewAttributeHandler<SolleVikCornerLinearLayout> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikCornerLinearLayout;
    }

    @Override
    public boolean applyAttribute(SolleVikCornerLinearLayout view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // The All attribute sets the corner through setCorner; the four per-corner cases use
            // their own setters, and every corner value is resolved as a size.
            case "app:ds_cornerLinearLayoutAll":
                view.setCorner(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutTopLeft":
                view.setCornerTopLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutTopRight":
                view.setCornerTopRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutBottomRight":
                view.setCornerBottomRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutBottomLeft":
                view.setCornerBottomLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutStrokeColor":
                // A "#" prefix selects direct literal parsing; any other value is resolved as a
                // color state list and only its default color reaches the view, so a non-null
                // value is required for startsWith.
                view.setStrokeColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_cornerLinearLayoutStrokeWidth":
                view.setStrokeWidth(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerLinearLayoutBackgroundColor":
                // The background color follows the same literal-or-resource rule as the stroke
                // color.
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
