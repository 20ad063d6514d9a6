package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

/**
 * Starts the video reader it targets. Has no fields of its own, so the type alone identifies it.
 */
public final class ReadVideoAction extends BaseAction {
    public ReadVideoAction(int actionId, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
    }
}
