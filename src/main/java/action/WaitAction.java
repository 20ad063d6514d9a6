/*
 * An action holding a wait time in milliseconds as a long that serves its candidates from its own
 * read-only snapshot.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WaitAction extends BaseAction {
    private final long waitMillis;

    private final List<Action> nextActionCandidatesInternal;

    public WaitAction(int actionId, long waitMillis, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.waitMillis = waitMillis;
        // Copying first keeps later changes to the caller's list from showing, and the wrapper
        // makes the returned list reject changes.
        this.nextActionCandidatesInternal = Collections.unmodifiableList(new ArrayList<>(nextActionCandidates));
    }

    public long getWaitMillis() {
        return waitMillis;
    }

    @Override
    public List<Action> getNextActionCandidates() {
        return nextActionCandidatesInternal;
    }
}
