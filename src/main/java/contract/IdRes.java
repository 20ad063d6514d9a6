package contract;

import com.ralvalor.flow.R;

/**
 * Fixed ids that server-sent layouts name with @id/ds_metadata_id, @id/ds_back_button_id and
 * @id/ds_step_indicator_id, so the app's code finds those views.
 */
public final class IdRes {

    public static final int metadataId = R.id.ds_metadata_id;
    public static final int backButtonId = R.id.ds_back_button_id;
    public static final int stepIndicatorId = R.id.ds_step_indicator_id;

    private IdRes() {
    }
}
