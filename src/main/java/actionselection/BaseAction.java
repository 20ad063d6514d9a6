/*
 * Abstract base for actions that carries an integer priority, a filter and a fixed list of
 * follow-up candidate actions, and returns them through the Action getters.
 */
package actionselection;

import app.attr.Filter;

import action.Action;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base action avec filtre et chaîne de candidats.
 */
public abstract class BaseAction implements Action {
    private final int priority;
    private final Filter filter;
    private final List<Action> nextActionCandidates;

    protected BaseAction(int priority, List<? extends Action> nextActionCandidates, Filter filter) {
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");

        this.priority = priority;
        this.filter = filter;
        // The given list is copied before being wrapped, so later changes to the caller's list do
        // not reach this action, and callers of the getter cannot modify it.
        this.nextActionCandidates = Collections.unmodifiableList(new ArrayList(nextActionCandidates));
    }

    @Override
    public List<Action> getNextActionCandidates() {
        List nextActionCandidates = this.nextActionCandidates;
        Intrinsics.checkNotNullExpressionValue(nextActionCandidates, "nextActionCandidates");
        return nextActionCandidates;
    }

    @Override
    public int getActionId() {
        // The action id reported is the priority given to the constructor.
        return this.priority;
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
