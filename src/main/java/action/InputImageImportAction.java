/*
 * Bundles the target input image id with a maximum width and height into one ImageImportMetadata
 * object, built at construction. getMetadata returns that object, and toString prints it.
 */
package action;

import app.attr.Filter;
import app.imageimport.ImageImportMetadata;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InputImageImportAction extends BaseAction {
    private final ImageImportMetadata metadata;

    public InputImageImportAction(int actionId, String inputImageId, int imageMaxWidth, int imageMaxHeight, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        Intrinsics.checkNotNullParameter(inputImageId, "inputImageId");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");
        // The bounds are passed on unchecked, so zero or negative values reach the metadata as
        // given.
        this.metadata = new ImageImportMetadata(inputImageId, imageMaxWidth, imageMaxHeight);
    }

    public final ImageImportMetadata getMetadata() {
        return this.metadata;
    }

    public String toString() {
        return "InputImageImportAction(inputImageImportMetadata=" + this.metadata + ")";
    }
}
