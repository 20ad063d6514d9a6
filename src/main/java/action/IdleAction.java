/*
 * Defines an action type with no state or behaviour of its own: it passes the id, next-action
 * candidates and filter to BaseAction, then null-checks the list and filter.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IdleAction extends BaseAction {
    public IdleAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");
    }
}
