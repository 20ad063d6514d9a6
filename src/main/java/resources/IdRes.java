package resources;

import com.ralvalor.flow.R;

/**
 * Ids the dynamic-screen views look up, under the names they use.
 */
public final class IdRes {

    public static final int BACK_BUTTON = R.id.ds_back_button_id;
    public static final int PLACEHOLDER = R.id.ds_video_reader_placeholder;
    public static final int VIDEO_VIEW = R.id.ds_video_reader_video_view;

    private IdRes() {
    }
}
