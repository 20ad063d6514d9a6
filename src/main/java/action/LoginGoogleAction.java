package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Google sign-in. Carries no data of its own beyond the action id, candidates and filter.
 */
public final class LoginGoogleAction extends BaseAction {
    public LoginGoogleAction(int actionId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
    }
}
