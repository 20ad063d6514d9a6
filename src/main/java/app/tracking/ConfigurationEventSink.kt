package app.tracking

/**
 * Performance events of one configuration load, matched by its attempt id.
 */
interface ConfigurationEventSink {
    fun startTracking(loadAttemptId: String)
    fun trackEvent(loadAttemptId: String, errorType: String, errorMessage: String, elapsedTime: Long)
    fun trackTiming(loadAttemptId: String, dynamicConfigurationId: String, elapsedTime: Long)
}
