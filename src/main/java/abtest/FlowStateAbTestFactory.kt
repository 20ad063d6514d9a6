/*
 * Builds the flow-state A/B test as a FlowStateDisplayTest on the session config and the graph's
 * analytics events.
 */
package abtest

import app.accountkit.ServiceLocator
import app.ab.flowstate.FlowStateAbTest
import app.ab.flowstate.FlowStateDisplayTest
import com.ralvalor.flow.app.FlowApp

class FlowStateAbTestFactory {
    fun create(): FlowStateAbTest = FlowStateDisplayTest(ServiceLocator.session.config, FlowApp.graph.analyticsEvents)
}
