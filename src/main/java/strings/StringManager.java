package strings;

import androidx.annotation.StringRes;

/**
 * Reads the app's strings for code that holds no Context.
 */
public interface StringManager {

    String getString(@StringRes int resId);
}
