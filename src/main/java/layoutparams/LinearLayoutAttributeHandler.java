/*
 * Applies layout_weight and layout_gravity to LinearLayout params; every other attribute returns
 * false.
 */
package layoutparams;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.view.attr.AttrParser;

final class LinearLayoutAttributeHandler implements LayoutAttributeHandler {
    @Override
    public boolean apply(Context context, ViewGroup.LayoutParams params, String name, String value) {
        // Callers must check accepts first; params of another type make this cast throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
        switch (name) {
            case "android:layout_weight":
                // Weight and gravity are parsed from the raw text, with no context passed.
                lp.weight = AttrParser.parseFloatOrZero(value);
                return true;
            case "android:layout_gravity":
                lp.gravity = AttrParser.parseGravity(value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean accepts(ViewGroup.LayoutParams lp) {
        return lp instanceof LinearLayout.LayoutParams;
    }

}
