/*
 * Defines an action type with no fields beyond those BaseAction holds. The constructor null-checks
 * the candidates and filter, and toString shows the next-action candidates.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OfferPremiumPassAction extends BaseAction {
    public OfferPremiumPassAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");
    }

    public String toString() {
        return "OfferPremiumPassAction(nextActionCandidates=" + getNextActionCandidates() + ")";
    }
}
