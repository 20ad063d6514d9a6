package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHider implements KeyboardController {

    @Override
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // This view only supplies a window token. It is never added to the layout.
            view = new View(activity);
        }
        // Flag 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
