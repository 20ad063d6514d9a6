/*
 * Binds the start color, end color and orientation of a gradient linear view, returning false for
 * attribute names it does not know.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikGradientLinearView;
import ui.attribute.binding.ViewAttributeHandler;

public final class GradientLinearViewBinder implements ViewAttributeHandler<SolleVikGradientLinearView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikGradientLinearView;
    }

    @Override
    public boolean applyAttribute(SolleVikGradientLinearView view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            case "app:ds_gradientLinearViewStartColor":
                // Colors go through resolveColor directly, without the "#" literal check that the
                // corner binders make.
                view.setStartColor(AttrParser.resolveColor(context, value));
                return true;
            case "app:ds_gradientLinearViewEndColor":
                view.setEndColor(AttrParser.resolveColor(context, value));
                return true;
            case "app:ds_gradientLinearViewOrientation":
                // The orientation is passed on as the raw string with no AttrParser resolution, so
                // its format is left to setOrientation.
                view.setOrientation(value);
                return true;
            default:
                return false;
        }
    }
}
