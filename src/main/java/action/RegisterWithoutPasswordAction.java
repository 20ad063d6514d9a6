/*
 * An action for sign-up without a password field. It holds the integer resource ids of an email
 * field and a terms checkbox, plus a boolean inverse setting for that checkbox. All three are
 * fixed at construction, while the id, candidates and filter go to BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class RegisterWithoutPasswordAction extends BaseAction {

    private final int emailResId;
    private final int termsAcceptanceCheckboxResId;
    /**
     * Stored as given; this class never applies it to the checkbox value itself.
     */
    private final boolean termsAcceptanceCheckboxInverse;

    public RegisterWithoutPasswordAction(int actionId, int emailResId,
                                         int termsAcceptanceCheckboxResId,
                                         boolean termsAcceptanceCheckboxInverse,
                                         List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.emailResId = emailResId;
        this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
        this.termsAcceptanceCheckboxInverse = termsAcceptanceCheckboxInverse;
    }

    public int getEmailResId() {
        return emailResId;
    }

    public boolean isTermsAcceptanceCheckboxInverse() {
        return termsAcceptanceCheckboxInverse;
    }

    public int getTermsAcceptanceCheckboxResId() {
        return termsAcceptanceCheckboxResId;
    }

    /**
     * The label reads nextActionCandidatesInternal, but the value printed comes from
     * getNextActionCandidates; the action id and filter are left out.
     */
    @Override
    public String toString() {
        return "RegisterWithoutPasswordAction(" +
                "emailResId=" + emailResId +
                ", termsAcceptanceCheckboxResId=" + termsAcceptanceCheckboxResId +
                ", termsAcceptanceCheckboxInverse=" + termsAcceptanceCheckboxInverse +
                ", nextActionCandidatesInternal=" + getNextActionCandidates() +
        ")";
    }
}
