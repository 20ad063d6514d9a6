package app.keyboard;

import android.app.Activity;

/**
 * Hides the soft keyboard of an activity.
 */
public interface KeyboardController {
    void hideKeyboard(Activity activity);
}
