/*
 * Applies two layout attributes to a SolleVikGoToLastStepActionView. The target is resolved to a
 * view id through AttrParser.resolveViewId, and the event payload is stored exactly as the layout
 * gives it.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikGoToLastStepActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and event payload attributes to a SolleVikGoToLastStepActionView.
 * Unknown names return false.
 */
public final class GoToLastStepActionViewAttrAdapter implements ViewAttributeHandler<SolleVikGoToLastStepActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is never accepted.
        return view instanceof SolleVikGoToLastStepActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikGoToLastStepActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Unlike the target, the payload bypasses AttrParser and reaches setEventPayload as
            // the raw string, so a resource reference written here is not resolved.
            case "app:ds_goToLastStepEventPayload": {
                view.setEventPayload(value);
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
