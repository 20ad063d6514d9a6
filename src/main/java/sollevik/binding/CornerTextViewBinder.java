/*
 * Binds corner, stroke and background attributes onto a corner text view: applyAttribute picks the
 * setter by attribute name, resolves the raw value with AttrParser, and returns true once applied
 * or false when the name is not one of its eight.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerTextView;
import ui.attribute.binding.ViewAttributeHandler;

public final class CornerTextViewBinder implements ViewAttributeHandler<SolleVikCornerTextView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikCornerTextView;
    }

    @Override
    public boolean applyAttribute(SolleVikCornerTextView view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // All five corner attributes, the shared one and the four single corners, are resolved
            // as sizes before reaching their setters.
            case "app:ds_cornerTextViewAll":
                view.setCorner(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewTopLeft":
                view.setCornerTopLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewTopRight":
                view.setCornerTopRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewBottomRight":
                view.setCornerBottomRight(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewBottomLeft":
                view.setCornerBottomLeft(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewStrokeColor":
                // A value beginning with "#" is parsed as a literal color; otherwise it is
                // resolved as a color state list and only its default color is passed on, and a
                // null value throws at startsWith.
                view.setStrokeColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_cornerTextViewStrokeWidth":
                view.setStrokeWidth(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_cornerTextViewBackgroundColor":
                // Background color uses the same literal-or-resource rule as the stroke color.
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
