/*
 * A flow-state test with an initialize step and an enabled flag.
 */
package app.ab.flowstate

interface FlowStateAbTest {
    fun initialize()
    fun isEnabled(): Boolean
}
