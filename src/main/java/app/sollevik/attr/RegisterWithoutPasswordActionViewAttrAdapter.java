/*
 * Applies four layout attributes to a SolleVikRegisterWithoutPasswordActionView. Three values, the
 * target, the email and the terms checkbox, are resolved with AttrParser.resolveViewId, and the
 * inverse flag is parsed with resolveBoolean. The two terms attribute names are the same ones
 * RegisterGoogleActionViewAttrAdapter handles.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikRegisterWithoutPasswordActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target, email and terms-checkbox attributes to a
 * SolleVikRegisterWithoutPasswordActionView. Unknown names return false.
 */
public final class RegisterWithoutPasswordActionViewAttrAdapter implements ViewAttributeHandler<SolleVikRegisterWithoutPasswordActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is reported as unsupported.
        return view instanceof SolleVikRegisterWithoutPasswordActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikRegisterWithoutPasswordActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The email value is resolved as a view id, so setEmail receives the id of the view
            // named in the layout rather than literal text.
            case "app:ds_registerWithoutPasswordActionEmail": {
                view.setEmail(AttrParser.resolveViewId(context, value));
                return true;
            }
            case "app:ds_termsAcceptanceCheckbox": {
                view.setTermsAcceptanceCheckboxResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // resolveBoolean turns the value into the flag passed to
            // setTermsAcceptanceCheckboxInverse, independent of the checkbox id case above.
            case "app:ds_termsAcceptanceCheckboxInverse": {
                view.setTermsAcceptanceCheckboxInverse(AttrParser.resolveBoolean(context, value));
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
