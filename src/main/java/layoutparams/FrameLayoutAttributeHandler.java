/*
 * Applies layout_gravity to FrameLayout params, and reports any other attribute as unhandled.
 */
package layoutparams;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.view.attr.AttrParser;

final class FrameLayoutAttributeHandler implements LayoutAttributeHandler {
    @Override
    public boolean apply(Context context, ViewGroup.LayoutParams params, String name, String value) {
        // Callers must check accepts first; params of another type make this cast throw
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
        switch (name) {
            case "android:layout_gravity":
                lp.gravity = AttrParser.parseGravity(value);
                return true;
            // false marks the attribute as not applied to these params.
            default:
                return false;
        }
    }

    @Override
    public boolean accepts(ViewGroup.LayoutParams lp) {
        return lp instanceof FrameLayout.LayoutParams;
    }

}
