/*
 * Turns the outcomes of remote asset loads into flat JSON events and passes each one to a
 * JsonEventListener. Each of the three LoaderReporter callbacks builds a root object with an event
 * type, URL, page container UUID and attempt id. Two of them also add a details object, serialized
 * as a string. Then addCommonFields stamps shared metadata and the event is sent. A JSONException
 * thrown while building is printed and the event is dropped, because onEvent is the last call in
 * each try block. The class holds no mutable state.
 */
package asset.loading.tracking

import app.ads.ImageLoader
import app.torvera.DynamicConfigSyncManager
import app.time2.TimeManager
import org.json.JSONException
import org.json.JSONObject
import app.selroren.JsonEventListener

class DistantAssetLoadingTracker(
    private val applicationVersion: String,
    private val distantAssetPerformanceTrackingSender: JsonEventListener,
    private val solleVikSdkVersion: String,
    private val installationId: String,
    private val dynamicConfigurationSynchronizationManager: DynamicConfigSyncManager,
    private val timeManager: TimeManager,
) : LoaderReporter {

    /**
     * Emits "distant_asset_loading_succeeded" with details holding the elapsed time and a label
     * for where the image came from.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun load(
        url: String,
        pageContainerUuid: String,
        displayAttemptId: String,
        durationMs: Long,
        dataSource: ImageLoader.ImageSource,
        loaderInfo: LoaderReporter.LoaderInfo,
    ) {
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(FIELD_EVENT_TYPE, "distant_asset_loading_succeeded")
            jsonRoot.put(FIELD_URL, url)
            jsonRoot.put(FIELD_PAGE_CONTAINER_UUID, pageContainerUuid)
            jsonRoot.put(FIELD_ATTEMPT_ID, displayAttemptId)
            val details = JSONObject()
            details.put(FIELD_DETAILS_ELAPSED_TIME_MS, durationMs)
            // This is a when expression over the enum with no else branch, so adding an
            // ImageSource constant stops compilation until it gets a label here.
            val dataSourceValue: String = when (dataSource) {
                ImageLoader.ImageSource.LOCAL -> "local"
                ImageLoader.ImageSource.REMOTE -> "remote"
                ImageLoader.ImageSource.DATA_DISK_CACHE -> "data_disk_cache"
                ImageLoader.ImageSource.RESOURCE_DISK_CACHE -> "resource_disk_cache"
                ImageLoader.ImageSource.MEMORY_CACHE -> "memory_cache"
                ImageLoader.ImageSource.OTHER -> "other"
            }
            details.put(FIELD_DETAILS_DATA_SOURCE, dataSourceValue)
            // Details are stored as a JSON string, not a nested object; for example, 120 ms from
            // the network becomes the string {"elapsed_time":120,"data_source":"remote"}.
            jsonRoot.put(FIELD_DETAILS, details.toString())
            addCommonFields(jsonRoot, loaderInfo)
            distantAssetPerformanceTrackingSender.onEvent(jsonRoot)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Emits "distant_asset_loading_started" with only the identifying and common fields, with no
     * details and no duration.
     */
    override fun reportError(
        url: String,
        pageContainerUuid: String,
        displayAttemptId: String,
        loaderInfo: LoaderReporter.LoaderInfo,
    ) {
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(FIELD_EVENT_TYPE, "distant_asset_loading_started")
            jsonRoot.put(FIELD_URL, url)
            jsonRoot.put(FIELD_PAGE_CONTAINER_UUID, pageContainerUuid)
            jsonRoot.put(FIELD_ATTEMPT_ID, displayAttemptId)
            addCommonFields(jsonRoot, loaderInfo)
            distantAssetPerformanceTrackingSender.onEvent(jsonRoot)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Emits "distant_asset_loading_failed", using the caller-supplied details plus the elapsed
     * time.
     */
    override fun reportLoad(
        url: String,
        pageContainerUuid: String,
        displayAttemptId: String,
        detailsJsonObject: JSONObject,
        durationMs: Long,
        loaderInfo: LoaderReporter.LoaderInfo,
    ) {
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(FIELD_EVENT_TYPE, "distant_asset_loading_failed")
            jsonRoot.put(FIELD_URL, url)
            jsonRoot.put(FIELD_PAGE_CONTAINER_UUID, pageContainerUuid)
            jsonRoot.put(FIELD_ATTEMPT_ID, displayAttemptId)
            // This writes into the caller's object, adding elapsed_time or replacing any value
            // already under that key, so the caller sees the change afterwards.
            detailsJsonObject.put(FIELD_DETAILS_ELAPSED_TIME_MS, durationMs)
            jsonRoot.put(FIELD_DETAILS, detailsJsonObject.toString())
            addCommonFields(jsonRoot, loaderInfo)
            distantAssetPerformanceTrackingSender.onEvent(jsonRoot)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Add the additional fields.
     */
    private fun addCommonFields(json: JSONObject, loaderInfo: LoaderReporter.LoaderInfo) {
        // None of these puts are guarded here; any JSONException reaches the caller's catch, which
        // drops the whole event.
        json.put(FIELD_INSTALLATION_ID, installationId)
        json.put(FIELD_DYNAMIC_SCREEN_SDK_VERSION, solleVikSdkVersion)
        // The format version is fixed at 3 for every event type.
        json.put(FIELD_FORMAT_VERSION, 3)
        json.put(FIELD_APPLICATION_VERSION, applicationVersion)
        json.put(FIELD_LOADER_IMPLEMENTATION_NAME, loaderInfo.name)
        json.put(FIELD_LOADER_IMPLEMENTATION_VERSION, loaderInfo.version)
        // When no synchronized configuration is stored, the value is null, and org.json's put then
        // leaves the key out rather than writing a null.
        json.put(FIELD_DYNAMIC_CONFIGURATION_ID, dynamicConfigurationSynchronizationManager.storageData?.id)
        // The time comes from the injected TimeManager, so it can be controlled separately from
        // the system clock.
        json.put(FIELD_LOCAL_TIME, timeManager.currentTimeMillis())
    }

    companion object {
        private const val FIELD_EVENT_TYPE = "event_type"
        private const val FIELD_URL = "url"
        private const val FIELD_INSTALLATION_ID = "installation_id"
        private const val FIELD_DYNAMIC_SCREEN_SDK_VERSION = "ds_sdk_version"
        private const val FIELD_FORMAT_VERSION = "format_version"
        private const val FIELD_APPLICATION_VERSION = "application_version"
        private const val FIELD_LOADER_IMPLEMENTATION_NAME = "loader_implementation_name"
        private const val FIELD_LOADER_IMPLEMENTATION_VERSION = "loader_implementation_version"
        private const val FIELD_LOCAL_TIME = "local_time"
        private const val FIELD_DETAILS = "details"
        /**
         * The same key is used for elapsed time in both success and failure details.
         */
        private const val FIELD_DETAILS_ELAPSED_TIME_MS = "elapsed_time"
        private const val FIELD_DETAILS_DATA_SOURCE = "data_source"
        private const val FIELD_DYNAMIC_CONFIGURATION_ID = "dynamic_configuration_id"
        private const val FIELD_PAGE_CONTAINER_UUID = "page_container_uuid"
        private const val FIELD_ATTEMPT_ID = "attempt_id"
    }
}
