/*
 * Names the input image an action targets. The constructor rejects a null id, list or filter,
 * stores the id, and exposes it through getInputImageId.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InputImageAction extends BaseAction {
    private final String inputImageId;

    public InputImageAction(int actionId, String inputImageId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(inputImageId, "inputImageId");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.inputImageId = inputImageId;
    }

    public final String getInputImageId() {
        return this.inputImageId;
    }
}
