/*
 * Ties an action to one video reader view instance, which must be non-null and is returned by
 * getVideoReaderView. The action id arrives as the second constructor parameter and is passed
 * straight to BaseAction.
 */
package action;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import java.util.List;

public final class VideoAction extends BaseAction {
    private final SolleVikVideoReaderView videoReaderView;


    public VideoAction(SolleVikVideoReaderView view, int idActionOut, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(idActionOut, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.videoReaderView = view;
    }

    public final SolleVikVideoReaderView getVideoReaderView() {
        return this.videoReaderView;
    }

}
