/*
 * Applies layout attributes to a SolleVikInputImagePreviewActionView. applyAttribute resolves the
 * literal through AttrParser with the view's context and calls the matching setter. It returns
 * true for the two names it knows and false for any other.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikInputImagePreviewActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class InputImagePreviewActionViewBinder implements ViewAttributeHandler<SolleVikInputImagePreviewActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikInputImagePreviewActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikInputImagePreviewActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // This uses the same app:ds_inputImageImportId name and resolveText call as the import
            // binder, so markup can give a preview view and an import view the same image id.
            case "app:ds_inputImageImportId":
                view.setInputImageId(AttrParser.resolveText(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
