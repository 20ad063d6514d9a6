/*
 * Builds the loading manager as a LoadingSessionController, wiring in the billing service, two
 * dependencies from the app graph and the ads configuration store.
 */
package loading

import app.accountkit.ServiceLocator
import app.ads.AdsSdk
import app.loading.LoadingManager
import app.loading.LoadingSessionController
import com.ralvalor.flow.app.FlowApp

class LoadingManagerFactory {

    /**
     * Reads the graph and the service locator at each call, so each call returns a new controller.
     */
    fun create(): LoadingManager {
        val graph = FlowApp.graph
        return LoadingSessionController(
            ServiceLocator.billingModule.billingService,
            graph.completedSessionRepository,
            graph.catalogStatusProvider,
            AdsSdk.configStore
        )
    }
}
