/*
 * An action that also carries a reason of type AdEventType, which starts as OTHER and can be
 * replaced after construction through the setter.
 */
package action;

import app.ads.AnalyticsReporter;
import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class ReturnToAppAction extends BaseAction {
    /**
     * Not final, so the getter returns whatever the setter stored last, or OTHER if it was never
     * called.
     */
    private AnalyticsReporter.AdEventType returnToAppReason = AnalyticsReporter.AdEventType.OTHER;

    public ReturnToAppAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
    }

    public AnalyticsReporter.AdEventType getReturnToAppReason() {
        return returnToAppReason;
    }

    public void setReturnToAppReason(AnalyticsReporter.AdEventType returnToAppReason) {
        this.returnToAppReason = returnToAppReason;
    }

    /**
     * Prints only the reason, leaving out the id, filter and candidates.
     */
    @Override
    public String toString() {
        return "ReturnToAppAction(" +
                "returnToAppReason=" + returnToAppReason +
        ")";
    }
}
