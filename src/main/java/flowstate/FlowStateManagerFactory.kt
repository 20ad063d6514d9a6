/*
 * Builds a flow-state manager from the app graph's sound player, time provider, user profile store
 * and analytics events, and hands it the private shared preferences file named "flow_state".
 */
package flowstate

import android.content.Context
import app.flow.state.FlowStateManager
import app.flow.state.FlowStateManagerImpl
import com.ralvalor.flow.app.FlowApp

class FlowStateManagerFactory {
    fun create(): FlowStateManager {
        val graph = FlowApp.graph
        return FlowStateManagerImpl(
            graph.soundPlayer,
            graph.timeProvider,
            graph.userProfileStore,
            graph.analyticsEvents,
            graph.flowApp.getSharedPreferences("flow_state", Context.MODE_PRIVATE)
        )
    }
}
