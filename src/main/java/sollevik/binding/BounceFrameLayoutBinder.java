/*
 * Binds the five bounce animation attributes of a bounce frame layout: applyAttribute resolves
 * each raw value through AttrParser, hands it to one setter and returns true only for these names,
 * so other attributes are left unhandled here.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import ui.attribute.binding.ViewAttributeHandler;

public final class BounceFrameLayoutBinder implements ViewAttributeHandler<com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBounceFrameLayout> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBounceFrameLayout;
    }

    @Override
    public boolean applyAttribute(com.ralvalor.android.sdk.dynamic_screen.view.SolleVikBounceFrameLayout view, String name, String value) {
        Context context = view.getContext();
        switch(name) {
            // Durations in milliseconds and the repetition count are resolved as integers.
            case "app:ds_bounceFrameLayoutOffsetDurationMillis":
                view.setOffsetDurationMillis(AttrParser.resolveInteger(context, value));
                return true;
            // Both scale percentages are resolved as floats rather than integers.
            case "app:ds_bounceFrameLayoutScalePercent1":
                view.setScalePercent1(AttrParser.resolveFloat(context, value));
                return true;
            case "app:ds_bounceFrameLayoutBounceRepetition":
                view.setBounceRepetition(AttrParser.resolveInteger(context, value));
                return true;
            case "app:ds_bounceFrameLayoutGrowDurationMillis":
                view.setGrowDurationMillis(AttrParser.resolveInteger(context, value));
                return true;
            case "app:ds_bounceFrameLayoutScalePercent2":
                view.setScalePercent2(AttrParser.resolveFloat(context, value));
                return true;
            // Returning false tells the caller that this binder did not apply the attribute.
            default:
                return false;
        }
    }
}
