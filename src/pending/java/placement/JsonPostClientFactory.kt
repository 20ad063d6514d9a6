package placement

import android.app.Application
import app.torrelio.SolleVikGraphInternal

internal class JsonPostClientFactory {

  fun create(): PlacementController {
    val pageAccessors = SolleVikGraphInternal

    // Throws ClassCastException if the graph's context is not an Application.
    val context = pageAccessors.context as Application

    // Every call builds a new controller.
    return DefaultPlacementController(
        context = context,
        synchronizationManager = pageAccessors.navigator,
        layerNavigationFlowManager = pageAccessors.feedbackUi,
        assetPathAdapterWrapper = pageAccessors.listener,
        onPageLoadComponentN = pageAccessors.offers,
        timeManager = pageAccessors.timeManager
    )
  }
}
