/*
 * Sends a synchronization request whenever it is handed a zip file. It reads the current app
 * manifest, turns it into JSON, logs it, builds identifying headers, and passes the URL, headers,
 * JSON and zip to the network manager. The debug flag in the config selects the endpoint. The
 * companion holds the public device-name cleaner and the set-to-JSON-array helper used for the
 * manifest fields.
 */
package app.sollevik

import android.os.Build
import android.util.Log
import app.ads.StoreSource
import app.identity.ApplicationTokenManager
import app.manifest.AppManifest
import app.manifest.AppManifestManager
import app.network.NetworkManager
import app.version.ApplicationVersionManager
import app.sdkversion.SdkVersionManager
import config.AppConfig
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal class SolleVikSync(
    private val baseConfig: AppConfig,
    private val applicationTokenManager: ApplicationTokenManager,
    private val applicationVersionManager: ApplicationVersionManager,
    private val mobileServicesDelegate: StoreSource,
    private val appManifestManager: AppManifestManager,
    private val networkManager: NetworkManager,
    private val sdkVersionManager: SdkVersionManager
) : FileListener {

    override fun accept(zipFile: File) {
        // Debug builds target the dev host, and all others target the prod host.
        val url = if (baseConfig.isDebug) {
            "https://dev.api.dynamic-screen.example/dynamic-configuration"
        } else {
            "https://prod.api.dynamic-screen.example/dynamic-configuration"
        }

        val manifest = appManifestManager.appManifest
        val manifestJson = buildManifestJson(manifest)
        logManifest(manifestJson)
        val headers = buildHeaders()
        networkManager.sendDynamicConfiguration(url, headers, manifestJson, zipFile)
    }

    private fun buildHeaders(): Map<String, String> {
        val result = HashMap<String, String>()
        result["X-App-Token"] = applicationTokenManager.applicationToken
        result["X-App-Version"] = applicationVersionManager.version
        // Only HMS and OTHER set a device type; any other store type sends the request without
        // X-Device-Type.
        when (mobileServicesDelegate.storeType()) {
            StoreSource.StoreType.HMS -> result["X-Device-Type"] = "hms"
            StoreSource.StoreType.OTHER -> result["X-Device-Type"] = "android"
            else -> {}
        }

        result["X-Device-Family"] = "android"
        // Build.MODEL goes through the sanitizer, so this header holds only printable ASCII or
        // tabs.
        result["X-Device-Name"] = sanitizeDeviceName(Build.MODEL)
        result["X-Sdk-Version"] = sdkVersionManager.sdkVersionName
        return result
    }

    private fun logManifest(manifestJson: JSONObject) {
        Log.d("DS Synchronization", "------------------------------------")
        Log.d("DS Synchronization", "------------------------------------")
        Log.d("DS Synchronization", "DYNAMIC SCREEN SYNCHRONIZATION START")
        Log.d("DS Synchronization", "Here is the App Manifest:")
        // An indent of four spaces makes the manifest log as readable multi-line JSON.
        val indentedFile = manifestJson.toString(4)
        Log.d("DS Synchronization", indentedFile)
        Log.d("DS Synchronization", "------------------------------------")
        Log.d("DS Synchronization", "------------------------------------")
    }

    private fun buildManifestJson(manifest: AppManifest): JSONObject {
        val placementRequirementsJson = JSONObject()
        // Each placement key maps to its requirement set, which is written as a JSON array under
        // the same key.
        for ((key, value) in manifest.placementRequirements) {
            placementRequirementsJson.put(key, value.toJsonArray())
        }
        return JSONObject().apply {
            put("app_version", manifest.appVersion)
            put("ds_sdk_version", manifest.dsSdkVersion)
            put("installation_id", manifest.installationId)
            put("locale", manifest.locale)
            put("qualifier_screen_size_category", manifest.qualifierScreenSizeCategory)
            put("placement_key_to_requirements", placementRequirementsJson)
            put("capabilities", manifest.capabilities.toJsonArray())
        }
    }

    companion object SyncUtils {
        fun sanitizeDeviceName(deviceName: String?): String {
            if (deviceName == null) return "no_android_device_name_because_null_build_dot_model"
            // Superscript two becomes an ASCII 2 first, since the filter below would otherwise
            // drop it; for example "Model X²" becomes "Model X2".
            var result = deviceName.replace("\u00B2", "2")
            // Keeps printable ASCII characters and tabs
            val allowedChars = (32..126) + '\t'.code
            // Any other character outside 32..126 and tab is removed rather than replaced, so
            // "Café" becomes "Caf", and the result may be empty.
            result = result.filter { it.code in allowedChars }
            return result
        }

        private fun Set<String>.toJsonArray(): JSONArray {
            // Elements appear in the set's own iteration order, and there are no duplicates
            // because the input is a Set.
            return JSONArray().apply {
                for (element in this@toJsonArray) {
                    put(element)
                }
            }
        }
    }
}
