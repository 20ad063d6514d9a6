/*
 * Binds one boolean attribute of a metadata view, the highlight-views flag, resolved through
 * AttrParser against the view's context.
 */
package sollevik.binding;

import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikMetadataView;
import ui.attribute.binding.ViewAttributeHandler;

public final class MetadataViewBinder implements ViewAttributeHandler<SolleVikMetadataView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikMetadataView;
    }

    @Override
    public boolean applyAttribute(final SolleVikMetadataView view, String name, String value) {

        switch (name) {
            case "app:ds_metadataHighlightViews":
                view.setHighlightViews(AttrParser.resolveBoolean(view.getContext(), value));
                return true;
            // Any other name returns false, so this binder applies nothing else to the view.
            default:
                return false;
        }
    }
}
