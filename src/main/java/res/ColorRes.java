package res;

import com.ralvalor.flow.R;

/**
 * Colours of the page container activity, under the names it uses.
 */
public final class ColorRes {

    public static final int loader_color = R.color.page_container_loader;

    private ColorRes() {
    }
}
