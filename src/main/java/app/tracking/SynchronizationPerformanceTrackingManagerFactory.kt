/*
 * Builds a ConfigurationEventLogger from the screen host's app manifest and a new distant asset
 * tracker.
 */
package app.tracking

import app.selroren.DistantAssetTrackerFactory
import app.torrelio.TorreLio

class SynchronizationPerformanceTrackingManagerFactory {
    fun create(): ConfigurationEventSink =
        ConfigurationEventLogger(TorreLio.sharedScreenHost().appManifest, DistantAssetTrackerFactory().create())
}
