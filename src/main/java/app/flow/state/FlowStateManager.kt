/*
 * Has an initialize step and reports the current FlowStateLevel.
 */
package app.flow.state

interface FlowStateManager {
    fun initialize()
    fun getCurrentFlowState(): FlowStateLevel
}
