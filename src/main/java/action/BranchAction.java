/*
 * Holds three branch slots alongside the id, follow-up candidates and filter kept by BaseAction.
 * The class only stores the slots and returns them through getters, without choosing between them.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.List;

public final class BranchAction extends BaseAction {

    private final Branch firstAction;
    private final Branch secondAction;
    private final Branch thirdAction;

    public BranchAction(int actionId,
            Branch firstAction, Branch secondAction,
            Branch thirdAction, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    public Branch getSecondAction() {
        return secondAction;
    }

    public Branch getThirdAction() {
        return thirdAction;
    }

    public Branch getFirstAction() {
        return firstAction;
    }

    /**
     * Has no state of its own; it is the common type for the three slots, with UrlBranch as the
     * shown kind.
     */
    public abstract static class Branch {
    }

    /**
     * A branch that only carries a url string, stored as given.
     */
    public static final class UrlBranch extends Branch {
        private final String url;

        public UrlBranch(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

}
