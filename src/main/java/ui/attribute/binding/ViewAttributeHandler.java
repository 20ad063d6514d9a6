package ui.attribute.binding;

import android.view.View;

/**
 * Applies the attributes of a server-sent layout to one type of view. Attribute names come as
 * "prefix:name", e.g. "app:ds_target" or "android:text".
 */
public interface ViewAttributeHandler<T extends View> {

    boolean supportsView(View view);

    /** Returns true when the name was consumed. */
    boolean applyAttribute(T view, String attributeName, String value);
}
