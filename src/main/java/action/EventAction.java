/*
 * An action carrying an event payload string, kept as given, null included, next to the id,
 * candidates and filter held by BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class EventAction extends BaseAction {
    private final String eventPayload;

    public EventAction(int actionId, String eventPayload, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.eventPayload = eventPayload;
    }

    public String getEventPayload() {
        return eventPayload;
    }
}
