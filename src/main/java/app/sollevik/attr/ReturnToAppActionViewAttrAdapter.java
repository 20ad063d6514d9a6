/*
 * Binds layout attributes onto a SolleVikReturnToAppActionView. supportsView checks the type, and
 * applyAttribute resolves the single accepted value to a view id with AttrParser.resolveViewId and
 * passes it to setTargetResId.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikReturnToAppActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Handles only "app:ds_target" for a SolleVikReturnToAppActionView. Any other name returns
 * false.
 */
public final class ReturnToAppActionViewAttrAdapter implements ViewAttributeHandler<SolleVikReturnToAppActionView> {

    @Override
    public boolean supportsView(View view) {
        // A null view gives false, because instanceof never matches null.
        return view instanceof SolleVikReturnToAppActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikReturnToAppActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Matching is exact and case-sensitive, so every other spelling falls here with no
            // effect on the view.
            default: {
                return false;
            }
        }
    }
}
