/*
 * Turns configuration loading start, failure and success into JSON events sent to a
 * JsonEventListener. Each public method builds a top-level object with its own event_type and the
 * shared attempt and app fields from addCommonFields. It then adds a details object from
 * buildDetails, embedded as a JSON string rather than as a nested object. The failure and success
 * methods add elapsed time and their own fields to details first. Any JSONException raised while
 * building is printed and that event is not sent.
 */
package app.tracking

import app.selroren.JsonEventListener
import app.manifest.AppManifest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class ConfigurationEventLogger(
    private val appManifest: AppManifest,
    private val performanceTrackingSender: JsonEventListener
) : ConfigurationEventSink {

    override fun startTracking(loadAttemptId: String) {
        val data = JSONObject()

        try {
            data.put("event_type", "ds3_configuration_loading_started")
            addCommonFields(data, loadAttemptId)
            data.put("details", buildDetails().toString())
            performanceTrackingSender.onEvent(data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a failed load; errorMessage is stored under the error_reason key in details.
     */
    override fun trackEvent(
        loadAttemptId: String,
        errorType: String,
        errorMessage: String,
        elapsedTime: Long
    ) {
        val data = JSONObject()

        try {
            data.put("event_type", "ds3_configuration_loading_failed")
            addCommonFields(data, loadAttemptId)

            val details = buildDetails()
            details.put("elapsed_time", elapsedTime)
            details.put("error_type", errorType)
            details.put("error_reason", errorMessage)
            data.put("details", details.toString())

            performanceTrackingSender.onEvent(data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reports a successful load, adding elapsedTime and dynamicConfigurationId to details.
     */
    override fun trackTiming(
        loadAttemptId: String,
        dynamicConfigurationId: String,
        elapsedTime: Long
    ) {
        val data = JSONObject()

        try {
            data.put("event_type", "ds3_configuration_loading_succeeded")
            addCommonFields(data, loadAttemptId)

            val details = buildDetails()
            details.put("elapsed_time", elapsedTime)
            details.put("dynamic_configuration_id", dynamicConfigurationId)
            data.put("details", details.toString())

            performanceTrackingSender.onEvent(data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun buildDetails(): JSONObject {
        // A new details object is made on each call, so fields added for one event never appear in
        // another.
        val details = JSONObject()

        details.put("locale", appManifest.locale)
        details.put("qualifier_screen_size_category", appManifest.qualifierScreenSizeCategory)
        // The manifest's requirements and capabilities are wrapped in JSONObject and JSONArray so
        // they serialize as JSON structures inside details.
        details.put("placement_key_to_requirements", JSONObject(appManifest.placementRequirements))
        details.put("capabilities", JSONArray(appManifest.capabilities))

        return details
    }

    private fun addCommonFields(data: JSONObject, attemptId: String) {
        // format_version is fixed at 1 for all three event types.
        data.put("format_version", 1)
        data.put("attempt_id", attemptId)
        // local_time is the device wall clock in milliseconds at build time, read directly rather
        // than through an injected clock.
        data.put("local_time", System.currentTimeMillis())
        data.put("application_version", appManifest.appVersion)
        data.put("ds_sdk_version", appManifest.dsSdkVersion)
        data.put("installation_id", appManifest.installationId)
    }
}
