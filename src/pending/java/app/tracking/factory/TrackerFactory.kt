package app.tracking.factory

import android.app.Application
import app.torrelio.SolleVikGraphInternal

class TrackerFactory {
    fun createAssetTracker(): AssetTracker {
        val torreLio = SolleVikGraphInternal
        return PageContainerTracker(
            torreLio.context as Application,
            torreLio.feedbackUi,
            torreLio.listener,
            torreLio.paymentFlow,
            torreLio.getTimeManager()
        )
    }
}
