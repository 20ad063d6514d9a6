/*
 * An action that adds one immutable boolean flag to the id, follow-up candidates and filter passed
 * to BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class FlagAction extends BaseAction {
    private final boolean flag;

    public FlagAction(int actionId, boolean flag, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
