/*
 * Sends JSON performance events for loading distant in-app purchase data: started with product
 * ids, succeeded with elapsed time, and failed with an error type and elapsed time. Each event
 * nests its details as a serialized JSON string and then gets the shared fields from
 * putCommonFields. A JSONException is logged and the event is not sent.
 */
package app.tracking2

import android.util.Log
import app.selroren.JsonEventListener
import app.time2.TimeManager
import app.manifest.AppManifest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DistantIapPerfTracker(private val appManifest: AppManifest, private val performanceTrackingSender: JsonEventListener,
                            private val timeManager: TimeManager): EventTracker {

	/**
	 * Adds the app and SDK versions, installation id, attempt id, format version 1 and the current
	 * local time in milliseconds.
	 */
	private fun putCommonFields(json: JSONObject, attemptId: String){
		json.put("application_version", appManifest.appVersion)
		json.put("ds_sdk_version", appManifest.dsSdkVersion)
		json.put("installation_id", appManifest.installationId)
		json.put("attempt_id", attemptId)
		json.put("format_version", 1)
		json.put("local_time", timeManager.currentTimeMillis())
	}

	override fun trackTiming(dynamicConfigurationId: String, loadAttemptId: String, elapsedTime: Long) {
		val json = JSONObject()
		try {
			// Despite its name, this method reports the succeeded stage.
			json.put("event_type","distant_iap_loading_succeeded")
			val details = JSONObject()
			details.put("elapsed_time", elapsedTime)
			details.put("dynamic_configuration_id", dynamicConfigurationId)
			// Details go in as a string, not a nested object, so receivers must parse them again.
			json.put("details", details.toString())
			putCommonFields(json, loadAttemptId)
			performanceTrackingSender.onEvent(json)
		} catch (e: JSONException) {
			Log.e("DistantIapPerfTracking", "Send distant iap loading succeeded failed", e)
		}
	}

	override fun trackEventList(dynamicConfigurationId: String, loadAttemptId: String, productIds: List<String>) {
		val json = JSONObject()
		try {
			// This method reports the started stage; productIds becomes a JSON array.
			json.put("event_type","distant_iap_loading_started")
			val details = JSONObject()
			details.put("product_ids", JSONArray(productIds))
			details.put("dynamic_configuration_id", dynamicConfigurationId)
			json.put("details", details.toString())
			putCommonFields(json, loadAttemptId)
			performanceTrackingSender.onEvent(json)
		} catch (e: JSONException) {
			Log.e("DistantIapPerfTracking", "Send distant iap loading started: failed", e)
		}
	}

	override fun trackEventWithValue(dynamicConfigurationId: String, loadAttemptId: String, errorType: String, elapsedTime: Long) {
		val json = JSONObject()
		try {
			// This method reports the failed stage, with errorType next to the elapsed time.
			json.put("event_type","distant_iap_loading_failed")
			val details = JSONObject()
			details.put("elapsed_time", elapsedTime)
			details.put("error_type", errorType)
			details.put("dynamic_configuration_id", dynamicConfigurationId)
			json.put("details", details.toString())
			putCommonFields(json, loadAttemptId)
			performanceTrackingSender.onEvent(json)
		} catch (e: JSONException) {
			Log.e("DistantIapPerfTracking", "Send distant iap loading failed: failed", e)
		}
	}
}
