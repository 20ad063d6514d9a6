/*
 * Binds layout attributes to a SolleVikInjectInputTextActionView. supportsView picks the view by
 * its runtime type. applyAttribute maps one attribute name and its literal value to a setter and
 * returns whether it recognised the name.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikInjectInputTextActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class InjectInputTextActionViewBinder implements ViewAttributeHandler<SolleVikInjectInputTextActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        // instanceof also accepts subclasses of the view type.
        return view instanceof SolleVikInjectInputTextActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikInjectInputTextActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        // Names are matched exactly and case-sensitively. Only app:ds_target is handled; any other
        // name returns false without touching the view.
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
