/*
 * Each create() call builds a new DefaultPlacementController from TorreLio's shared objects.
 */
package placement

import android.app.Application
import app.torrelio.TorreLio

internal class JsonPostClientFactory {

  fun create(): PlacementController {
    // Throws ClassCastException if the shared context is not an Application.
    val context = TorreLio.sharedContext() as Application

    return DefaultPlacementController(
        context,
        TorreLio.sharedNavigator(),
        TorreLio.sharedFeedbackUi(),
        TorreLio.sharedListener(),
        TorreLio.sharedOffers(),
        TorreLio.sharedExperiments()
    )
  }
}
