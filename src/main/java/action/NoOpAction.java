/*
 * An action with no data beyond the id, candidates and filter it passes to BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class NoOpAction extends BaseAction {
    public NoOpAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
    }
}
