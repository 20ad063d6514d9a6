/*
 * Decides from a private SharedPreferences integer whether to show the content. On a fresh install
 * the value defaults to 0, so shouldShow gives 0 < 3, which is true. After markShown writes 3, it
 * gives 3 < 3, which is false.
 */
package app.whatsnew

import android.content.Context
import android.content.SharedPreferences

class WhatsNewStrategy(private val context: Context) : Strategy {

    private val preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)

    override fun markShown() {
        preferences
                .edit()
                .putInt(KEY_VERSION_SHOWN, 3)
                .apply()
    }

    // Shown until markShown has stored this version.
    override fun shouldShow(): Boolean {
        return preferences.getInt(KEY_VERSION_SHOWN, 0) < 3
    }


    companion object {
        private const val PREFERENCES_KEY = "WhatsNewStrategy.Preferences"
        private const val KEY_VERSION_SHOWN = "WhatsNewStrategy.Keys.KEY_VERSION_SHOWN"
    }
}
