/*
 * An action with no fields of its own whose toString prints only the follow-up candidates, leaving
 * out the action id and filter.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class OnBoardingCompleteAction extends BaseAction {
    public OnBoardingCompleteAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
    }

    @Override
    public String toString() {
        return "OnBoardingCompleteAction(" +
                "nextActionCandidates=" + getNextActionCandidates() +
        ")";
    }
}
