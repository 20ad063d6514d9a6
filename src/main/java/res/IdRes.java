/*
 * Re-exports generated view ids under the names the dynamic-screen containers and actions look
 * them up by, so callers need not reference R directly.
 */
package res;

import com.ralvalor.flow.R;

/**
 * Ids the dynamic-screen containers and actions look up, under the names they use.
 */
public final class IdRes {

    /**
     * Back button and step indicator ids used by the actions.
     */
    public static final int BACK_BUTTON = R.id.ds_back_button_id;
    public static final int stepIndicator = R.id.ds_step_indicator_id;

    /**
     * Views of the single page container layout: content, custom UI, error, retry, loading and
     * loader progress bar.
     */
    public static final int page_container_view = R.id.page_container_view;
    public static final int content_container = R.id.page_container_content_container;
    public static final int custom_ui_container = R.id.page_container_custom_ui_container;
    public static final int error_view = R.id.page_container_error_view;
    public static final int close_button = R.id.page_container_retry_button;
    public static final int loading_view = R.id.page_container_loading_view;
    public static final int loader_progress_bar = R.id.page_container_loader_progress_bar;

    /**
     * Views of the multi-page layout. contentContainer and content_container are distinct ids in
     * different layouts; a lookup finds only the view of the layout actually inflated.
     */
    public static final int contentContainer = R.id.page_container_multi_pages_content;
    public static final int staticPageView = R.id.page_container_multi_pages_static_page;
    public static final int foregroundPageView = R.id.page_container_multi_pages_foreground_page;
    public static final int viewPager = R.id.page_container_multi_pages_view_pager;
    public static final int loadingView = R.id.page_container_multi_pages_loading;
    public static final int progressBar = R.id.page_container_multi_pages_progress_bar;

    private IdRes() {
    }
}
