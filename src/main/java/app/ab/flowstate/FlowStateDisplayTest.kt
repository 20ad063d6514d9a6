/*
 * Registers the "display_flow_state" A/B test with the resolver and reports the player-visibility
 * analytics event once the test resolves. initialize passes the resolver the variation filter and
 * a listener; isEnabled reads the resolved test each time it is called.
 */
package app.ab.flowstate

import app.ab.AbTest
import app.ab.AbTestResolver
import app.analytics3.AnalyticsEvents

class FlowStateDisplayTest(
    private val abTestResolver: AbTestResolver,
    private val analyticsEventSender: AnalyticsEvents
) : FlowStateAbTest {

    override fun initialize() {
        abTestResolver.register(
            "display_flow_state",
            "display_flow_state",
            ::matchesDisplayFlowState,
            object : AbTestResolver.AbTestListener {
                override fun onResolved(abTest: AbTest) {
                    analyticsEventSender.onPlayerVisibilityChanged(
                        isEnabled()
                    )
                }

                override fun onFailed(exception: Exception) {
                    // A failed resolution is ignored.
                }
            })
    }

    override fun isEnabled(): Boolean {
        abTestResolver.getResolvedAbTest("display_flow_state").let {
            // A default result whose variation is "control" counts as enabled. Otherwise only the
            // "display_flow_state" variation enables the display, so "hide_flow_state" or any
            // other value disables it.
            if (it.isDefault() && it.getVariation() == "control") return true
        }

        return abTestResolver.getResolvedAbTest("display_flow_state").getVariation() == "display_flow_state"
    }

    // Accepts only the known variations of this test.
    private fun matchesDisplayFlowState(
        variation: String
    ): Boolean = when (variation) {
        "hide_flow_state",
        "display_flow_state" -> true
        else -> false
    }

    companion object
}
