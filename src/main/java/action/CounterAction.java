/*
 * An action that adds one integer count, fixed at construction, to the id, candidates and filter
 * held by BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class CounterAction extends BaseAction {

    private final int count;

    public CounterAction(int actionId, int count, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
