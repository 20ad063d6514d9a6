/*
 * Builds an AppManifestManager whose manifest getter rebuilds the manifest on every read from
 * TorreLio's shared context, config and tutorial. Placements are reduced to sets of event names,
 * and capabilities to their display names for the current context.
 */
package app.manifest

import android.content.res.Configuration
import app.ads.AdProvider
import app.ads.TrackedEvent
import app.torrelio.TorreLio
import java.util.Locale

class AppManifestManagerFactory(
    private val appCapabilities: Set<AdProvider>,
    private val appPlacements: Map<String, Set<TrackedEvent>>,
) {
    fun create(): AppManifestManager = object : AppManifestManager {
        override val appManifest: AppManifest
            get() {
                val context = TorreLio.sharedContext()
                val config = TorreLio.sharedBaseConfig()
                // toSet removes duplicates, so two providers with the same display name count
                // once.
                return AppManifest(
                    appVersion = config.versionName,
                    dsSdkVersion = TorreLio.sharedTutorial().sdkVersionName,
                    installationId = config.installationId,
                    locale = Locale.getDefault().toString(),
                    qualifierScreenSizeCategory = screenSizeCategory(context.resources.configuration),
                    placementRequirements = appPlacements.mapValues { (_, events) -> events.map { it.eventName }.toSet() },
                    capabilities = appCapabilities.map { it.getDisplayName(context) }.toSet(),
                )
            }
    }

    private fun screenSizeCategory(configuration: Configuration): String =
        when (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
            else -> "normal"
        }
}
