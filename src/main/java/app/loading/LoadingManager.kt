package app.loading

import androidx.lifecycle.LiveData

/**
 * The app's loading session (billing, catalog, completed sessions, dynamic-screen sync) as Home and the
 * loading overlay see it.
 */
interface LoadingManager {

    val loadingState: LiveData<LoadingState>

    /** Starts loading the services, once. */
    fun start()

    /** Ends the current session; loading may then finish. */
    fun stop()

    /** Begins a session that ends after [delayInterval] ms at the latest. */
    fun begin(delayInterval: Long)

    enum class LoadingState {
        IDLE,
        LOADING,
        LOADED
    }
}
