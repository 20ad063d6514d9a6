/*
 * An action for sign-up with email and password. It holds integer resource ids for the email
 * field, the password field and a terms checkbox, plus a boolean inverse setting for that
 * checkbox. All four values are fixed at construction and only read back through getters.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class RegisterAction extends BaseAction {

    private final int emailResId;
    private final int passwordResId;
    private final int termsAcceptanceCheckboxResId;
    /**
     * Stored as given; this class never applies it to the checkbox value itself.
     */
    private final boolean termsAcceptanceCheckboxInverse;

    public RegisterAction(int actionId, int emailResId, int passwordResId,
                          int termsAcceptanceCheckboxResId,
                          boolean termsAcceptanceCheckboxInverse,
                          List<? extends Action> nextActionsCandidates, Filter filter) {
        super(actionId, nextActionsCandidates, filter);

        this.emailResId = emailResId;
        this.passwordResId = passwordResId;
        this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
        this.termsAcceptanceCheckboxInverse = termsAcceptanceCheckboxInverse;
    }

    public int getEmailResId() {
        return emailResId;
    }

    public int getPasswordResId() {
        return passwordResId;
    }

    public boolean isTermsAcceptanceCheckboxInverse() {
        return termsAcceptanceCheckboxInverse;
    }

    public int getTermsAcceptanceCheckboxResId() {
        return termsAcceptanceCheckboxResId;
    }

    /**
     * Prints every field of its own but not the action id or filter, then the candidates list,
     * whose elements print through their own toString.
     */
    @Override
    public String toString() {
        return "RegisterAction(" +
                "emailResId=" + emailResId +
                ", passwordResId=" + passwordResId +
                ", termsAcceptanceCheckboxResId=" + termsAcceptanceCheckboxResId +
                ", termsAcceptanceCheckboxInverse=" + termsAcceptanceCheckboxInverse +
                ", nextActionCandidates=" + getNextActionCandidates() +
        ")";
    }
}
