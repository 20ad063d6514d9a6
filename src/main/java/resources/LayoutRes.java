package resources;

import com.ralvalor.flow.R;

/**
 * Layouts the dynamic-screen views inflate, under the names they use.
 */
public final class LayoutRes {

    public static final int DYNAMIC_SCREEN_VIDEO_READER = R.layout.ds_video_reader;
    public static final int view_page_container_single_page = R.layout.page_container_single_page;
    public static final int debug_indicator_view = R.layout.debug_indicator_view;

    private LayoutRes() {
    }
}
