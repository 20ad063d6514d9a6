package action;

import app.attr.Filter;
import actionselection.BaseAction;
import bh.h_2;

import java.util.List;

/**
 * No fields of its own; toString shows only the next candidates.
 */
public final class LoginAppleAction extends BaseAction {
    public LoginAppleAction(int actionId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        h_2.f(nextActionCandidates, "nextActionCandidates");
        h_2.f(attributes, "filter");
    }

    public String toString() {
        return "LoginAppleAction(nextActionCandidatesInternal=" + getNextActionCandidates() + ")";
    }
}
