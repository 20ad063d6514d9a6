/*
 * Applies layout attributes to a SolleVikInputImageImportActionView. Each known attribute name
 * becomes one setter call, with its literal value resolved through AttrParser using the view's
 * context. supportsView selects the view by runtime type, and applyAttribute returns true only for
 * the four names it handles.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikInputImageImportActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class InputImageImportActionViewBinder implements ViewAttributeHandler<SolleVikInputImageImportActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikInputImageImportActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikInputImageImportActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // The height and width limits are resolved as integers and set independently. Each
            // call handles one attribute, so one limit can be set without the other.
            case "app:ds_inputImageImportMaxHeightPixel":
                view.setInputImageImportMaxHeight(AttrParser.resolveInteger(context, literalValue));
                return true;
            case "app:ds_inputImageImportMaxWidthPixel":
                view.setInputImageImportMaxWidth(AttrParser.resolveInteger(context, literalValue));
                return true;
            case "app:ds_inputImageImportId":
                view.setInputImageId(AttrParser.resolveText(context, literalValue));
                return true;
            // Unknown names return false and leave the view unchanged.
            default:
                return false;
        }
    }
}
