/*
 * Builds the remote config as a FirebaseRemoteConfigSource over the default FirebaseRemoteConfig
 * instance, with a poster that moves its callbacks to the main thread.
 */
package remoteconfig

import android.os.Handler
import android.os.Looper
import app.config.remote.FirebaseRemoteConfigSource
import app.config.remote.RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFactory {

    fun create(): RemoteConfig {
        // Bound to the main looper, so a posted runnable runs on the main thread whatever thread
        // calls post.
        val main = Handler(Looper.getMainLooper())
        return FirebaseRemoteConfigSource(
            FirebaseRemoteConfig.getInstance(),
            object : FirebaseRemoteConfigSource.MainThreadPoster {
                override fun post(runnable: Runnable) {
                    main.post(runnable)
                }
            }
        )
    }
}
