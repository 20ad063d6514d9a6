package res;

import com.ralvalor.flow.R;

/**
 * Ids the dynamic-screen containers and actions look up, under the names they use.
 */
public final class IdRes {

    public static final int BACK_BUTTON = R.id.ds_back_button_id;
    public static final int stepIndicator = R.id.ds_step_indicator_id;

    private IdRes() {
    }
}
