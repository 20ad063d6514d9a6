/*
 * Applies server-sent layout attributes to SolleVikForegroundImageView. The one consumed name is
 * app:ds_foregroundImageViewForeground: AttrParser resolves its value to a drawable, which is set
 * as the view's foreground. Any other name returns false.
 */
package sollevik.binding;

import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikForegroundImageView;
import ui.attribute.binding.ViewAttributeHandler;

public final class ForegroundImageViewBinder implements ViewAttributeHandler<SolleVikForegroundImageView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikForegroundImageView;
    }

    @Override
    public boolean applyAttribute(SolleVikForegroundImageView view, String name, String value) {
        // The match is exact and includes the app: prefix.
        if ("app:ds_foregroundImageViewForeground".equals(name)) {
            view.setForeground(AttrParser.resolveDrawable(view.getContext(), value));
            return true;
        }
        return false;
    }
}
