/*
 * An action holding one integer value; unlike its sibling action classes, it takes that value as
 * the last constructor argument.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class ValueAction extends BaseAction {
    private final int value;

    public ValueAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter, int value) {
        super(actionId, nextActionCandidates, filter);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
