/*
 * An action for sign-up that holds the integer resource id of a terms checkbox and a boolean
 * inverse setting for it, both fixed at construction. It passes the id, candidates and filter to
 * BaseAction and only reads its own two values back.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class RegisterGoogleAction extends BaseAction {

    private final int termsAcceptanceCheckboxResId;
    private final boolean termsAcceptanceCheckboxInverse;

    public RegisterGoogleAction(int actionId, int termsAcceptanceCheckboxResId,
                                boolean termsAcceptanceCheckboxInverse,
                                List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
        this.termsAcceptanceCheckboxInverse = termsAcceptanceCheckboxInverse;
    }

    public boolean isTermsAcceptanceCheckboxInverse() {
        return termsAcceptanceCheckboxInverse;
    }

    public int getTermsAcceptanceCheckboxResId() {
        return termsAcceptanceCheckboxResId;
    }

    /**
     * The label reads nextActionCandidatesInternal, but the value printed is whatever
     * getNextActionCandidates returns; the action id and filter are left out.
     */
    @Override
    public String toString() {
        return "RegisterGoogleAction(" +
                "termsAcceptanceCheckboxResId=" + termsAcceptanceCheckboxResId +
                ", termsAcceptanceCheckboxInverse=" + termsAcceptanceCheckboxInverse +
                ", nextActionCandidatesInternal=" + getNextActionCandidates() +
        ")";
    }
}
