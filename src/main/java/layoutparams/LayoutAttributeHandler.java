package layoutparams;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Applies "android:layout_*" and "app:layout_*" attributes of a server-sent layout to the layout
 * params of one parent type.
 */
public interface LayoutAttributeHandler {

    /** The handlers of the parent layouts that server-sent pages use. */
    List<LayoutAttributeHandler> ALL = Arrays.asList(
        new ConstraintLayoutAttributeHandler(), new LinearLayoutAttributeHandler(), new FrameLayoutAttributeHandler());

    boolean apply(Context context, ViewGroup.LayoutParams params, String name, String value);

    boolean accepts(ViewGroup.LayoutParams params);
}
