/*
 * Holds two int resource ids, for the email and password fields, alongside the action id,
 * next-action candidates and filter. The ids are stored as given and returned by getters, and
 * toString includes both of them and the candidate list.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LoginAction extends BaseAction {
    private final int emailResId;
    private final int passwordResId;

    public LoginAction(int actionId, int emailResId, int passwordResId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.emailResId = emailResId;
        this.passwordResId = passwordResId;
    }

    public final int getEmailResId() {
        return this.emailResId;
    }

    public final int getPasswordResId() {
        return this.passwordResId;
    }

    public String toString() {
        return "LoginAction(emailResId=" + this.emailResId + ", passwordResId=" + this.passwordResId + ", nextActionCandidatesInternal=" + getNextActionCandidates() + ")";
    }
}
