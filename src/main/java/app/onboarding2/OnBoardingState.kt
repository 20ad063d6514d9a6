/*
 * Tracks whether on-boarding is done, stored in SharedPreferences and read lazily. Both
 * markCompleted and isCompleted call loadState first, so the flag is read from storage at most
 * once per instance.
 */
package app.onboarding2

import android.content.SharedPreferences
import app.debug.TimeSource

class OnBoardingState(
    private val debugManager: TimeSource,
    private val sharedPreferences: SharedPreferences
): OnboardingStorage {
    private var onBoardingComplete: Boolean = false
    /**
     * Set before the read, so any later loadState call returns at once.
     */
    private var loaded = false

    private fun loadState() {
        if(loaded) return
        loaded = true
        onBoardingComplete = sharedPreferences.getBoolean(
            KEY_ON_BOARDING_COMPLETE,
            onBoardingComplete
        )
    }

    private fun saveState() {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_ON_BOARDING_COMPLETE, onBoardingComplete)
        // apply writes in the background, while the in-memory flag already holds the new value for
        // readers.
        editor.apply()
    }

    override fun markCompleted() {
        loadState()
        // A debug setting can keep the on-boarding from ever being marked as complete
        if(debugManager.debugParams.isTestMode()) return
        onBoardingComplete = true
        saveState()
    }

    override val isCompleted: Boolean
        get() {
            loadState()
            return onBoardingComplete
        }

    companion object {
        private const val KEY_ON_BOARDING_COMPLETE = "key.key_on_boarding_complete"
    }
}
