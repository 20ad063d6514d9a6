package action;

import app.attr.Filter;
import actionselection.BaseAction;
import bh.h_2;

import java.util.List;

/**
 * Refers to a stored input image by id. The image itself is not held here.
 */
public final class InputImageAction extends BaseAction {
    private final String inputImageId;

    public InputImageAction(int actionId, String inputImageId, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        h_2.f(inputImageId, "inputImageId");
        h_2.f(nextActionCandidates, "nextActionCandidates");
        h_2.f(attributes, "filter");
        this.inputImageId = inputImageId;
    }

    public final String getInputImageId() {
        return this.inputImageId;
    }
}
