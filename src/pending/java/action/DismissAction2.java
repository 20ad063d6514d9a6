package action;

import app.attr.Filter;
import actionselection.BaseAction;
import bh.h_2;

import java.util.List;

/**
 * Carries no data of its own beyond the action id, candidates and filter.
 */
public final class DismissAction2 extends BaseAction {
    public DismissAction2(int actionId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        h_2.f(nextActionCandidates, "nextActionCandidates");
        h_2.f(attributes, "filter");
    }
}
