/*
 * Applies layout attributes to a SolleVikInputTextActionView, mapping each recognised name to one
 * setter: the target as a view id, the length bounds as integers and the error messages as string
 * resources. applyAttribute returns true when it handled a name and false for anything else, so
 * unapplied attributes can be told apart.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikInputTextActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class InputTextActionViewBinder implements ViewAttributeHandler<SolleVikInputTextActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikInputTextActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikInputTextActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            case "app:ds_inputTextId":
                // Unlike every other value here, the id literal goes to the setter exactly as
                // written, without passing through AttrParser. A resource reference in this
                // attribute is therefore not resolved by this binder.
                view.setInputTextId(literalValue);
                return true;
            // Min and max length arrive as separate attributes and are resolved and set one call
            // at a time. This binder does not compare them.
            case "app:ds_inputTextMinLength":
                view.setInputTextMinLength(AttrParser.resolveInteger(context, literalValue));
                return true;
            case "app:ds_inputTextMaxLength":
                view.setInputTextMaxLength(AttrParser.resolveInteger(context, literalValue));
                return true;
            case "app:ds_inputTextMinError":
                view.setInputTextMinError(AttrParser.resolveStringResource(context, literalValue));
                return true;
            case "app:ds_inputTextMaxError":
                view.setInputTextMaxError(AttrParser.resolveStringResource(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
