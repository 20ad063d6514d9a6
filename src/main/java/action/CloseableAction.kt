/*
 * Holds the state of a closable step: why it was closed (OTHER until set) and whether it is
 * hidden, plus a frozen copy of its next candidates. setHiddenRecursively walks an action tree
 * from any root, depth first, and sets the flag on each CloseableAction it reaches.
 */
package action

import actionselection.BaseAction
import app.attr.Filter
import app.ads.AnalyticsReporter.UserActionType
import java.util.ArrayList
import java.util.Collections

/**
 * A [CloseableAction] that keeps the reason it was closed for and whether it is hidden.
 */
class CloseableAction(
    priority: Int,
    nextActionCandidates: List<Action>,
    filter: Filter
) : BaseAction(priority, nextActionCandidates, filter) {

    var closeReason: UserActionType = UserActionType.OTHER

    var isHidden = false

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Attributes
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////

    private val nextActionCandidatesInternal =
        Collections.unmodifiableList(ArrayList(nextActionCandidates))

    /**
     * Returns the snapshot taken at construction, so later changes to the list passed in do not
     * show here, and callers cannot modify it.
     */
    override fun getNextActionCandidates(): List<Action> = nextActionCandidatesInternal

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Implementation
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * Sets the hidden flag on this action and all its children
         */
        fun setHiddenRecursively(action: Action, hidden: Boolean) {
            // Actions of other types are left unchanged, but their children are still visited.
            if(action is CloseableAction) {
                action.isHidden = hidden
            }
            action.nextActionCandidates.forEach {
                setHiddenRecursively(it, hidden)
            }
        }
    }
}
