/*
 * Applies three layout attributes to a SolleVikRegisterGoogleActionView. The target and the terms
 * checkbox are both resolved with AttrParser.resolveViewId, so each value names another view. The
 * inverse flag is parsed with resolveBoolean.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikRegisterGoogleActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and terms-checkbox attributes to a SolleVikRegisterGoogleActionView. Any
 * other name returns false.
 */
public final class RegisterGoogleActionViewAttrAdapter implements ViewAttributeHandler<SolleVikRegisterGoogleActionView> {

    @Override
    public boolean supportsView(View view) {
        // Returns false for null, since instanceof never matches null.
        return view instanceof SolleVikRegisterGoogleActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikRegisterGoogleActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The checkbox reference is resolved the same way as the target, giving
            // setTermsAcceptanceCheckboxResId a view id.
            case "app:ds_termsAcceptanceCheckbox": {
                view.setTermsAcceptanceCheckboxResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The inverse flag is its own attribute; its case calls only
            // setTermsAcceptanceCheckboxInverse and does not depend on whether a checkbox id was
            // set.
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
