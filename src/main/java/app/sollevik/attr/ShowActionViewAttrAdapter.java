/*
 * Applies two layout attributes to a SolleVikShowActionView. The target is resolved to a view id
 * with AttrParser.resolveViewId, and the fade-in duration is parsed with resolveInteger before
 * setFadeInDurationInMilli.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikShowActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and fade-in duration to a SolleVikShowActionView. Unknown names return
 * false.
 */
public final class ShowActionViewAttrAdapter implements ViewAttributeHandler<SolleVikShowActionView> {

    @Override
    public boolean supportsView(View view) {
        // Returns false for a null view, since instanceof never matches null.
        return view instanceof SolleVikShowActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikShowActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The duration goes through the integer resolver, not the text resolver, so the setter
            // receives a parsed number rather than a string.
            case "app:ds_fadeInDurationInMilli": {
                view.setFadeInDurationInMilli(AttrParser.resolveInteger(context, value));
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
