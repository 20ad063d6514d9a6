/*
 * Feeds five layout attributes into a SolleVikInjectBillingTextActionView. The target becomes a
 * view id through AttrParser.resolveViewId. The SKU and three default billing texts each go
 * through resolveText with the view's Context before reaching their own setter.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikInjectBillingTextActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target, SKU and default billing texts to a SolleVikInjectBillingTextActionView.
 * Unknown names return false.
 */
public final class InjectBillingTextActionViewAttrAdapter implements ViewAttributeHandler<SolleVikInjectBillingTextActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is never accepted.
        return view instanceof SolleVikInjectBillingTextActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikInjectBillingTextActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The SKU uses the same text resolver as the defaults, not the view-id resolver used
            // for the target.
            case "app:ds_injectBillingTextSku": {
                view.setSku(AttrParser.resolveText(context, value));
                return true;
            }
            // Each of the three default attributes calls only its own setter, so any of them can
            // be given without the others.
            case "app:ds_injectBillingTextDefaultPriceWithCurrency": {
                view.setDefaultPriceWithCurrency(AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_injectBillingTextDefaultSubscriptionDuration": {
                view.setDefaultSubscriptionDuration(AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_injectBillingTextDefaultSubscriptionFreeTrialPeriod": {
                view.setDefaultSubscriptionFreeTrialPeriod(AttrParser.resolveText(context, value));
                return true;
            }
            // Names are compared exactly; any other spelling lands here and changes nothing.
            default: {
                return false;
            }
        }
    }
}
