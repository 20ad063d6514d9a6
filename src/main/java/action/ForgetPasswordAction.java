/*
 * An action that records an integer resource id for an email field, next to the id, candidates and
 * filter held by BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class ForgetPasswordAction extends BaseAction {

    private final int emailResId;

    public ForgetPasswordAction(int actionId, int emailResId, List<? extends Action> nextActionCandidates,
                                Filter filter) {
        super(actionId, nextActionCandidates, filter);

        this.emailResId = emailResId;
    }

    public int getEmailResId() {
        return emailResId;
    }

    /**
     * Leaves out the action id and filter, printing the email resource id and the candidates list,
     * whose elements print through their own toString.
     */
    @Override
    public String toString() {
        return "ForgetPasswordAction(" +
                "emailResId=" + emailResId +
                ", nextActionCandidates=" + getNextActionCandidates() +
        ")";
    }
}
