/*
 * Binds the look of a horizontal multi-page step indicator view, namely two boolean flags, three
 * colors and two sizes. applyAttribute resolves each raw value with AttrParser according to its
 * kind and calls one setter, returning true when it applied the value and false otherwise.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikHorizontalMultiPageContainerStepIndicatorView;
import ui.attribute.binding.ViewAttributeHandler;

public final class HorizontalStepIndicatorViewBinder implements ViewAttributeHandler<SolleVikHorizontalMultiPageContainerStepIndicatorView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikHorizontalMultiPageContainerStepIndicatorView;
    }

    @Override
    public boolean applyAttribute(SolleVikHorizontalMultiPageContainerStepIndicatorView view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // Centered and snap are both resolved as booleans.
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewCentered":
                view.setCentered(AttrParser.resolveBoolean(context, value));
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewSnap":
                view.setSnap(AttrParser.resolveBoolean(context, value));
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewFillColor":
                // Fill, stroke and page colors all take either a "#" literal, parsed directly, or
                // a resource value resolved to a color state list whose default color alone is
                // used; a null value throws at startsWith.
                view.setFillColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewStrokeColor":
                view.setStrokeColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewStrokeWidth":
                // Stroke width and radius are resolved through resolveSize, like the corner sizes
                // in the other binders.
                view.setStrokeWidth(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewRadius":
                view.setRadius(AttrParser.resolveSize(context, value));
                return true;
            case "app:ds_horizontalMultiPageContainerStepIndicatorViewPageColor":
                // Page color follows the same literal-or-resource rule as the fill and stroke
                // colors.
                view.setPageColor(
                        value.startsWith("#")
                        ? AttrParser.parseColor(value)
                        : AttrParser.resolveColorStateList(view.getContext(), value).getDefaultColor());
                return true;
            default:
                return false;
        }
    }
}
