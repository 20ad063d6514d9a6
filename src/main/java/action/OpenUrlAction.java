/*
 * An action that stores a url string next to the id, candidates and filter held by BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class OpenUrlAction extends BaseAction {
    private final String url;

    public OpenUrlAction(int actionId, String url, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A null url prints as null inside the quotes, since string concatenation turns null into that
     * text.
     */
    @Override
    public String toString() {
        return "OpenUrlAction(" +
                "url='" + url + '\'' +
                ", nextActionCandidates=" + getNextActionCandidates() +
        ")";
    }
}
