/*
 * Builds the AssetTracker as a PageContainerTracker from TorreLio's shared context, feedback UI,
 * listener, payment flow and experiments.
 */
package app.tracking.factory

import android.app.Application
import app.torrelio.TorreLio

class TrackerFactory {
    fun createAssetTracker(): AssetTracker {
        return PageContainerTracker(
            TorreLio.sharedContext() as Application,
            TorreLio.sharedFeedbackUi(),
            TorreLio.sharedListener(),
            TorreLio.sharedPaymentFlow(),
            TorreLio.sharedExperiments()
        )
    }
}
