/*
 * Binds layout attributes onto a SolleVikFadeOnScrollActionView. supportsView checks the view
 * type, and applyAttribute resolves the one accepted value to a view id with
 * AttrParser.resolveViewId before passing it to setTargetResId.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikFadeOnScrollActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Handles only "app:ds_target" for a SolleVikFadeOnScrollActionView. Every other attribute
 * name returns false.
 */
public final class FadeOnScrollActionViewAttrAdapter implements ViewAttributeHandler<SolleVikFadeOnScrollActionView> {

    @Override
    public boolean supportsView(View view) {
        // A null view gives false, since instanceof never matches null.
        return view instanceof SolleVikFadeOnScrollActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikFadeOnScrollActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Names are matched exactly, so any near-miss spelling also lands here and leaves the
            // view untouched.
            default: {
                return false;
            }
        }
    }
}
