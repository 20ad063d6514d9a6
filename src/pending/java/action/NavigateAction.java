package action;

import app.attr.Filter;
import actionselection.BaseAction;
import bh.h_2;

import java.util.List;

/**
 * Holds one navigation target string.
 */
public final class NavigateAction extends BaseAction {
    private final String navigationTarget;

    public NavigateAction(int actionId, String navigationTarget, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        h_2.f(navigationTarget, "navigationTarget");
        h_2.f(nextActionCandidates, "nextActionCandidates");
        h_2.f(attributes, "filter");
        // The target is stored as given; its format is not checked here.
        this.navigationTarget = navigationTarget;
    }

    public final String getNavigationTarget() {
        return this.navigationTarget;
    }

    public String toString() {
        return "NavigateAction(navigationTarget='" + this.navigationTarget + "', nextActionCandidates=" + getNextActionCandidates() + ")";
    }

}
