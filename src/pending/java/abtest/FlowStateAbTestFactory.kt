package abtest

import app.ab.AbTestResolver
import app.ab.flowstate.FlowStateAbTest
import app.ab.flowstate.FlowStateDisplayTest
import com.ralvalor.flow.app.FlowApp

class FlowStateAbTestFactory {
    fun create(): FlowStateAbTest = FlowStateDisplayTest(AbTestResolver(), FlowApp.graph.eventBusProvider)
}
