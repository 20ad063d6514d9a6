/*
 * An action tied to a product sku and an inverse flag that serves its follow-up candidates from
 * its own read-only snapshot.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchaseAction extends BaseAction {
    private final String sku;
    private final boolean inverse;
    private final List<Action> nextActionCandidatesPurchaseInternal;

    public PurchaseAction(int actionId, String sku, boolean inverse, List<? extends Action> nextActionCandidatesPurchase,
                          Filter filter) {
        super(actionId, nextActionCandidatesPurchase, filter);
        this.sku = sku;
        this.inverse = inverse;
        // Copying before wrapping keeps later changes to the caller's list from showing through,
        // and the wrapper makes add or remove calls on the returned list throw
        // UnsupportedOperationException.
        this.nextActionCandidatesPurchaseInternal = Collections.unmodifiableList(new ArrayList<>(nextActionCandidatesPurchase));
    }

    public String getSku() {
        return sku;
    }

    public boolean isInverse() {
        return inverse;
    }

    /**
     * Returns the snapshot made in the constructor instead of the list held by BaseAction.
     */
    @Override
    public List<Action> getNextActionCandidates() {
        return nextActionCandidatesPurchaseInternal;
    }
}
