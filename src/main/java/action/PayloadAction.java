/*
 * An action carrying an optional payload string next to the BaseAction data.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class PayloadAction extends BaseAction {
    private final String payload;

    public PayloadAction(int actionId, String payload, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.payload = payload;
    }

    /**
     * A null payload is kept as given but read back as the empty string, so this getter never
     * returns null.
     */
    public String getPayload() {
        return payload != null ? payload : "";
    }
}
