package action;

import app.attr.Filter;
import actionselection.BaseAction;
import bh.h_2;

import java.util.List;

/**
 * No fields of its own; toString shows only the next candidates.
 */
public final class OfferPremiumPassAction extends BaseAction {
    public OfferPremiumPassAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        h_2.f(nextActionCandidates, "nextActionCandidates");
        h_2.f(filter, "filter");
    }

    public String toString() {
        return "OfferPremiumPassAction(nextActionCandidates=" + getNextActionCandidates() + ")";
    }
}
