/*
 * Records a navigation target string, which must be non-null, alongside the next-action candidates
 * and filter passed to BaseAction. getNavigationTarget returns the target, and toString prints it
 * quoted together with the candidate list.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NavigateAction extends BaseAction {
    private final String navigationTarget;

    public NavigateAction(int actionId, String navigationTarget, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        // These null checks run after super, so BaseAction receives the arguments before any of
        // them is rejected.
        Intrinsics.checkNotNullParameter(navigationTarget, "navigationTarget");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.navigationTarget = navigationTarget;
    }

    public final String getNavigationTarget() {
        return this.navigationTarget;
    }

    public String toString() {
        return "NavigateAction(navigationTarget='" + this.navigationTarget + "', nextActionCandidates=" + getNextActionCandidates() + ")";
    }

}
