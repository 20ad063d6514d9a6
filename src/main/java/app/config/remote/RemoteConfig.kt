package app.config.remote

/**
 * The app's remote configuration (level curve, feedback links, banner), with the defaults until fetched.
 */
interface RemoteConfig {

    fun initialize()

    fun isInitialized(): Boolean

    fun getConfigValues(): Map<String, Any>

    fun getFeedbackUrl(): String

    fun getFeedbackResponseUrl(): String

    fun getBannerConfig(): BannerConfig

    fun getLevelComputationLnBase(): Double

    fun getLevelComputationExpFactor(): Double

    fun addListener(listener: RemoteConfigListener)

    fun removeListener(listener: RemoteConfigListener)

    interface RemoteConfigListener {
        fun onInitialized()
    }

    /** The banner's text and its colours; an empty title shows no banner. */
    class BannerConfig(val title: String, val backgroundColor: Int, val iconColor: Int)
}
