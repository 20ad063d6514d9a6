/*
 * Counts sessions across launches. startSession reads the stored number, adds one, and writes the
 * result back with apply. It may run only once per instance.
 */
package app.session

import android.content.SharedPreferences

class SessionManager(
    private val sharedPreferences: SharedPreferences
) : SessionStarter {
    private var sessionNumber: Int? = null

    private var initialized = false

    override fun startSession() {
        if (initialized) {
            throw IllegalStateException("Manager already initialized.")
        }
        // A missing key reads as 0, so the first session ever gets number 1.
        sessionNumber =
            sharedPreferences.getInt(KEY_SESSION_NUMBER, 0) + 1
        sharedPreferences.edit().putInt(KEY_SESSION_NUMBER, sessionNumber!!).apply()
        initialized = true
    }

    companion object {
        private const val KEY_SESSION_NUMBER = "key_session_number"
    }
}
