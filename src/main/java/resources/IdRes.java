/*
 * Re-exports generated R view ids as constants: the back button, the video reader's placeholder
 * and video view, and the single-page container's content, loading view and progress bar.
 */
package resources;

import com.ralvalor.flow.R;

/**
 * Ids the dynamic-screen views look up, under the names they use.
 */
public final class IdRes {

    /**
     * Same id as ViewIds.BACK_BUTTON.
     */
    public static final int BACK_BUTTON = R.id.ds_back_button_id;
    public static final int PLACEHOLDER = R.id.ds_video_reader_placeholder;
    public static final int VIDEO_VIEW = R.id.ds_video_reader_video_view;

    public static final int page_container_single_page_content = R.id.page_container_single_page_content;
    public static final int page_container_single_page_loading = R.id.page_container_single_page_loading;
    public static final int page_container_single_page_progress_bar = R.id.page_container_single_page_progress_bar;

    private IdRes() {
    }
}
