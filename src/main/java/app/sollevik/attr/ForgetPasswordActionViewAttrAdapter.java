/*
 * Routes two layout attributes onto a SolleVikForgetPasswordActionView. Both values go through
 * AttrParser.resolveViewId with the view's Context; one feeds setTargetResId and the other feeds
 * setEmail.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikForgetPasswordActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and email attributes to a SolleVikForgetPasswordActionView. Unknown
 * names return false.
 */
public final class ForgetPasswordActionViewAttrAdapter implements ViewAttributeHandler<SolleVikForgetPasswordActionView> {

    @Override
    public boolean supportsView(View view) {
        // A null view yields false because instanceof never matches null.
        return view instanceof SolleVikForgetPasswordActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikForgetPasswordActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The email value is resolved as a view id, not as text, so the layout names a view
            // here and setEmail receives that id.
            case "app:ds_forgetPasswordActionEmail": {
                view.setEmail(AttrParser.resolveViewId(context, value));
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
