package res;

import com.ralvalor.flow.R;

/**
 * Layouts of the page container activity and its multi-page view, under the names they use.
 */
public final class LayoutRes {

    public static final int activity_page_container = R.layout.activity_page_container;
    public static final int error_custom_ui = R.layout.page_container_error;
    public static final int loader_custom_ui = R.layout.page_container_loader;
    public static final int pageContainerHorizontalMultiPagesView = R.layout.page_container_multi_pages;

    private LayoutRes() {
    }
}
