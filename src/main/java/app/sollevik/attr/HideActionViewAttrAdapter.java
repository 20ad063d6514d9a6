/*
 * Applies two layout attributes to a SolleVikHideActionView. The target goes through
 * AttrParser.resolveViewId to become a view id. The hide visibility value is resolved with
 * resolveText, the text resolver, rather than with a number or boolean parser.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikHideActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and hide visibility to a SolleVikHideActionView. Unknown names return
 * false.
 */
public final class HideActionViewAttrAdapter implements ViewAttributeHandler<SolleVikHideActionView> {

    @Override
    public boolean supportsView(View view) {
        // Returns false for a null view, since instanceof never matches null.
        return view instanceof SolleVikHideActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikHideActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The visibility setting reaches setHideVisibility as resolved text, so the value is
            // not turned into a number here.
            case "app:ds_hideVisibility": {
                view.setHideVisibility(AttrParser.resolveText(context, value));
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
