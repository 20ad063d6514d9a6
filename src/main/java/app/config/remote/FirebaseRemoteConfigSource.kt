/*
 * Reads app settings from Firebase Remote Config, supplying defaults so every getter has a value
 * before any fetch finishes. initialize sets the defaults, starts one fetch and, when the fetch
 * completes, activates the fetched values if it succeeded. It then posts a listener notification
 * through the MainThreadPoster. The initialized and fetching flags keep a second fetch from
 * starting while one is running or after one has finished. Listeners are told about completion
 * whether the fetch succeeded or failed.
 */
package app.config.remote

import android.graphics.Color

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import org.json.JSONObject

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfigSource(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val addOn: MainThreadPoster
) : RemoteConfig {

    private var initialized = false
    private var fetching = false
    private val listeners: MutableList<RemoteConfig.RemoteConfigListener> = ArrayList()

    init {
        // Remote Config will not fetch from the server more often than once every 3600 seconds,
        // which is one hour.
        val settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(settings)
    }

    override fun getLevelComputationLnBase() = firebaseRemoteConfig.getDouble(
        KEY_LEVEL_COMPUTATION_LN_BASE
    )
    override fun getLevelComputationExpFactor() = firebaseRemoteConfig.getDouble(
        KEY_LEVEL_COMPUTATION_EXP_FACTOR
    )
    override fun getFeedbackUrl(): String = withDefault(
        firebaseRemoteConfig.getString(
            KEY_FEEDBACK_URL
        ),
        DEFAULT_FEEDBACK_URL
    )

    override fun getBannerConfig(): RemoteConfig.BannerConfig {
        val banner = firebaseRemoteConfig.getString(KEY_BANNER_MESSAGE)
        // An empty banner value yields an empty message with the default blue background and white
        // text.
        if (banner == "") return RemoteConfig.BannerConfig(
            "",
            Color.parseColor("#008FDD"),
            Color.WHITE
        )
        // The JSONObject constructor throws JSONException if the stored banner is not valid JSON.
        val jsonBanner = JSONObject(banner)
        val message = jsonBanner.optString("text")
        // A banner with no "text" field, or an empty one, gets the same empty default as above.
        if (message == "") return RemoteConfig.BannerConfig(
            "",
            Color.parseColor("#008FDD"),
            Color.WHITE
        )
        // getString throws JSONException when a colour key is missing, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        val backgroundColor = Color.parseColor(jsonBanner.getString("background_color_hex"))
        val textColor = Color.parseColor(jsonBanner.getString("text_color_hex"))
        return RemoteConfig.BannerConfig(message, backgroundColor, textColor)
    }

    override fun isInitialized() = initialized
    override fun getFeedbackResponseUrl(): String = firebaseRemoteConfig.getString(
        KEY_FEEDBACK_RESPONSE_URL
    )

    /**
     * Builds the map by calling getBannerConfig, so it throws the same exceptions that method
     * does.
     */
    override fun getConfigValues(): Map<String, Any> {
        val config: MutableMap<String, Any> = HashMap()
        config[KEY_LEVEL_COMPUTATION_LN_BASE] = getLevelComputationLnBase()
        config[KEY_LEVEL_COMPUTATION_EXP_FACTOR] = getLevelComputationExpFactor()
        config[KEY_BANNER_MESSAGE] = getBannerConfig()
        return config
    }

    override fun initialize() {
        // Repeated calls do nothing while a fetch is in progress or after one has completed.
        if (!initialized && !fetching) {
            fetching = true
            val defaults: MutableMap<String, Any> = HashMap()
            defaults[KEY_SCREEN_MOODS_WELCOME_TITLE] = ""
            defaults[KEY_LEVEL_COMPUTATION_LN_BASE] = 25.0
            defaults[KEY_LEVEL_COMPUTATION_EXP_FACTOR] = 1.25
            defaults[KEY_BANNER_MESSAGE] = ""
            defaults[KEY_FEEDBACK_URL] = DEFAULT_FEEDBACK_URL
            defaults[KEY_FEEDBACK_RESPONSE_URL] = DEFAULT_FEEDBACK_RESPONSE_URL
            // These defaults are what the getters return until fetched values are activated, for
            // example 25.0 for the ln base.
            firebaseRemoteConfig.setDefaultsAsync(defaults)
            val task = firebaseRemoteConfig.fetch()
            task.addOnCompleteListener(::onFetchComplete)
        }
    }

    override fun removeListener(listener: RemoteConfig.RemoteConfigListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: RemoteConfig.RemoteConfigListener) {
        // Adding a listener that is already registered does nothing, so each listener is notified
        // once.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    /**
     * A failed fetch still notifies listeners, so they then read cached or default values.
     */
    private fun onFetchComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            // Listeners are notified after activation completes, whether or not activation
            // succeeded.
            firebaseRemoteConfig.activate().addOnCompleteListener {
                addOn.post(Runnable { notifyListeners() })
            }
            return
        }
        addOn.post(Runnable { notifyListeners() })
    }

    /**
     * The flags change only here, on the poster's thread, which ends the fetching guard in
     * initialize.
     */
    private fun notifyListeners() {
        fetching = false
        initialized = true
        // The list is iterated as a copy, so a listener can remove itself inside onInitialized.
        for (listener in listeners.toList()) {
            listener.onInitialized()
        }
    }

    interface MainThreadPoster {
        fun post(runnable: Runnable)
    }

    companion object {
        private const val KEY_SCREEN_MOODS_WELCOME_TITLE = "android_screen_moods_welcome_title"
        private const val KEY_LEVEL_COMPUTATION_LN_BASE = "android_level_computation_ln_base"
        private const val KEY_LEVEL_COMPUTATION_EXP_FACTOR = "android_level_computation_exp_factor"
        private const val KEY_BANNER_MESSAGE = "android_banner_message"
        private const val KEY_FEEDBACK_URL = "android_feedback_url"
        private const val KEY_FEEDBACK_RESPONSE_URL = "android_feedback_response_url"

        private const val DEFAULT_FEEDBACK_URL =
            "https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform"
        private const val DEFAULT_FEEDBACK_RESPONSE_URL =
            "https://docs.google.com/forms/d/e/YOUR_FORM_ID/formResponse"

        // Falls back to the default when the value is blank.
        private fun withDefault(value: String, defaultValue: String): String = when {
            // A whitespace-only value such as "  " also counts as blank and yields the default.
            value.trim() == "" -> defaultValue
            else -> value
        }
    }
}
