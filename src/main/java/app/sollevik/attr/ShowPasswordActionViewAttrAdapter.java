package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikShowPasswordActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Handles only "app:ds_target" for a SolleVikShowPasswordActionView. Every other name returns
 * false.
 */
public final class ShowPasswordActionViewAttrAdapter implements ViewAttributeHandler<SolleVikShowPasswordActionView> {

    /**
     * Binds layout attributes onto a SolleVikShowPasswordActionView. supportsView checks the type,
     * and applyAttribute turns the one accepted value into a view id with AttrParser.resolveViewId
     * for setTargetResId.
     */
    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is reported as unsupported.
        return view instanceof SolleVikShowPasswordActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikShowPasswordActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Exact, case-sensitive matching sends any other spelling here without touching the
            // view.
            default: {
                return false;
            }
        }
    }
}
