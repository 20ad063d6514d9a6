/*
 * Builds a configuration object holding the application, its identifiers, store type, distribution
 * and debug flag, plus the version name and code read from the package manager. Callers go through
 * create, which loads the installation id and passes it to the private constructor. The
 * constructor's default parameters then look up PackageInfo once and derive both version fields
 * from it. If the package cannot be found, the failure is logged and the version falls back to
 * "invalid-version" and 0. Region is worked out from the device's default locale on each call.
 */
package config

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import distribution.StoreDistribution
import installation.InstallationId
import store.StoreType
import java.util.Locale

class AppConfig private constructor(
    val application: Application,
    val gcpId: String,
    val appId: String,
    val appToken: String,
    val installationId: String,
    val mobileService: StoreType,
    val debug: Boolean,
    private val packageInfo: PackageInfo? = loadPackageInfo(application),
    val versionName: String = packageInfo.versionNameFrom(),
    val versionCode: Long = packageInfo.versionCodeFrom(),
    private val sdkVersion: String = "2.00.05",
    val storeDistribution: StoreDistribution
) {

    val isDebug: Boolean get() = debug

    enum class Region {
        CHINA,
        OTHER
    }

    /**
     * The default locale's country is upper-cased and compared with "CN": a zh_CN locale gives
     * CHINA, while zh_TW or an empty country gives OTHER.
     */
    fun getRegion(): Region = (Locale.getDefault().country.uppercase() == "CN")
        .let { if (it) Region.CHINA else Region.OTHER }

    companion object {
        private const val TAG = "BaseConfig"
        private fun logError(message: String, ex: Exception?) {
            Log.e(TAG, message, ex)
        }

        @SuppressLint("NewApi")
        private fun PackageInfo?.versionCodeFrom(): Long {
            return when {
                this == null -> 0
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> this.longVersionCode
                else -> this.versionCode.toLong()
            }
        }

        private fun PackageInfo?.versionNameFrom(): String =
            if (this == null) "invalid-version" else this.versionName

        private fun loadPackageInfo(context: Context) = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (ex: PackageManager.NameNotFoundException) {
            logError("Impossible to getPackageInfo. packageName: ${context.packageName}", ex)
            null
        }

        fun create(
            app: Application,
            gcpId: String,
            appId: String,
            appToken: String,
            mobileService: StoreType,
            storeDistribution: StoreDistribution,
            debug: Boolean
        ): AppConfig {
            // Version name and code are not passed here, so the constructor defaults fill them in
            // from the package manager.
            val installationId = InstallationId(app).load()

            return AppConfig(
                app,
                gcpId,
                appId,
                appToken,
                installationId,
                mobileService,
                debug,
                storeDistribution = storeDistribution
            )
        }
    }
}
