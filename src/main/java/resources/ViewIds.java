package resources;

import com.ralvalor.flow.R;

/**
 * The "untargeted" id of dynamic-screen actions: an action whose target is the back button.
 */
public final class ViewIds {

    public static final int BACK_BUTTON = R.id.ds_back_button_id;

    private ViewIds() {
    }
}
