/*
 * Defines an action type with no fields beyond those BaseAction holds. The constructor null-checks
 * the candidates and filter, and toString shows the next-action candidates.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LoginAppleAction extends BaseAction {
    public LoginAppleAction(int actionId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
    }

    public String toString() {
        return "LoginAppleAction(nextActionCandidatesInternal=" + getNextActionCandidates() + ")";
    }
}
