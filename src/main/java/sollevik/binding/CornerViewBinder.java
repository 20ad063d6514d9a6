/*
 * Binds corner, stroke and background attributes onto a corner view: applyAttribute resolves each
 * raw value through AttrParser according to its attribute name and calls one setter, returning
 * true when applied and false for unknown names.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerView;
import ui.attribute.binding.ViewAttributeHandler;

public final class CornerViewBinder implements ViewAttributeHandler<SolleVikCornerView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikCornerView;
    }

    @Override
    public boolean applyAttribute(SolleVikCornerView view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // Corner values, both the shared one and the four single corners, are resolved as
            // sizes.
            case "app:ds_cornerViewAll":
                view.setCorner(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewTopLeft":
                view.setCornerTopLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewTopRight":
                view.setCornerTopRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewBottomRight":
                view.setCornerBottomRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewBottomLeft":
                view.setCornerBottomLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewStrokeColor":
                // A "#" value is parsed as a literal color; any other value is resolved as a color
                // state list whose default color alone is used, and value must not be null because
                // startsWith is called on it.
                view.setStrokeColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_cornerViewStrokeWidth":
                view.setStrokeWidth(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerViewBackgroundColor":
                // The background goes through setBackgroundColor rather than a setBgColor setter,
                // with the same literal-or-resource rule as the stroke color.
                view.setBackgroundColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            default:
                return false;
        }
    }
}
