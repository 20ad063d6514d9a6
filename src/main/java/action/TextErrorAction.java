/*
 * Holds the content of an error message: a primary and secondary text plus an optional resource
 * id. All three may be null, since only the candidates and the filter are checked.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TextErrorAction extends BaseAction {
    /**
     * A boxed Integer, so a missing resource can be expressed as null rather than as a reserved
     * int value.
     */
    private final Integer resourceId;
    private final String primaryText;
    private final String secondaryText;

    public TextErrorAction(int actionId, String primaryText, String secondaryText, Integer resourceId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.resourceId = resourceId;
    }

    public final Integer getResourceId() {
        return this.resourceId;
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }
}
