/*
 * An action naming a list of permissions and deciding, from the result of a permission request,
 * whether its follow-up actions should run. The condition fixed at construction maps a granted or
 * denied result to a fresh copy of the candidates or to an empty list.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class PermissionAction extends BaseAction {

    private final List<String> permissionNames;
    /**
     * Chooses which permission result lets the candidates through; ALWAYS ignores the result.
     */
    private final ExecuteCondition executeNextActionsCondition;

    public enum ExecuteCondition {
        PERMISSION_GRANTED,
        PERMISSION_DENIED,
        ALWAYS
    }

    public PermissionAction(int actionId, List<String> permissionNames,
            ExecuteCondition executeNextActionsCondition,
            List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        this.permissionNames = permissionNames;
        this.executeNextActionsCondition = executeNextActionsCondition;
    }

    // Returns the next actions only when the permission result matches the condition.
    public List<Action> getCandidatesFor(boolean granted) {
        // A null condition throws NullPointerException here, before any case is tested.
        switch (executeNextActionsCondition) {
            case PERMISSION_DENIED:
                // Each non-empty result is a new ArrayList, so callers may change it without
                // touching the stored candidates; for example, under PERMISSION_DENIED a denied
                // result yields a copy and a granted one yields the empty list.
                return !granted ? new ArrayList<>(getNextActionCandidates()) : CollectionsKt.emptyList();
            case PERMISSION_GRANTED:
                return granted ? new ArrayList<>(getNextActionCandidates()) : CollectionsKt.emptyList();
            case ALWAYS:
                return new ArrayList<>(getNextActionCandidates());
        }
        // Reached only by an enum constant not handled above.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public List<String> getPermissionNames() {
        return permissionNames;
    }
}
