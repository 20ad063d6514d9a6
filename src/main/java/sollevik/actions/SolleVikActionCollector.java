package sollevik.actions;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikMetadataView;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikActionView;

import contract.IdRes;

import action.Action;
import action.ConditionalVisibilityAction;
import action.InputTextAction;
import action.VideoAction;

import app.attr.DefaultFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import inflater.Views;

/**
 * SolleVikActionCollector
 * <p>
 * This class is responsible to collect the actions attach to a dynamic screen view.
 **/
public final class SolleVikActionCollector {

    /**
     * Action ids already seen in the current collectActions pass. The two types are tracked
     * separately, so an input-text action and a conditional-visibility action may share an id.
     */
    private final Set<Integer> injectInputTargets = new HashSet<>();
    private final Set<Integer> conditionTargets = new HashSet<>();

    /**
     * Collect all the actions from the viewRoot.
     * Also adds the video reader actions.
     *
     * @param rootView view
     * @return list of actions found
     */
    @NonNull
    public List<Action> collectActions(@NonNull View rootView) {

        ViewGroup metadataView = findMetadataView(rootView);
        List<Action> actions = new ArrayList<>();

        // Also reset here. If validation threw during a previous call, the clear after the loop
        // was skipped, and stale ids would make this call fail.
        injectInputTargets.clear();
        conditionTargets.clear();

        // Only direct children of the metadata view are inspected. Action views nested deeper are
        // not collected by this loop.
        for (int i = 0, length = metadataView.getChildCount(); i < length; i++) {
            View actionView = metadataView.getChildAt(i);
            // Children that are not action views are skipped silently.
            if (actionView instanceof SolleVikActionView) {
                SolleVikActionView actionClickListener = (SolleVikActionView) actionView;
                final Action action = actionClickListener.getAction();
                // Throws IllegalStateException on the second action of the same type with the same
                // id, so no list is returned for that screen.
                validateAction(action);
                actions.add(action);
            }
        }

        // Cleared again so that no ids are held between calls.
        injectInputTargets.clear();
        conditionTargets.clear();

        // find SolleVikVideoReader views
        List<VideoAction> videoReaderActions = collectVideoReaderActions(rootView);
        // Video reader actions always come after the metadata actions. They are not checked for
        // duplicate ids.
        actions.addAll(videoReaderActions);

        return actions;
    }

    /**
     * Validate action.
     *
     * @param action to validate
     */
    private void validateAction(@NonNull Action action) {
        if (action instanceof InputTextAction) {
            validateInjectInputTextAction((InputTextAction) action);

        } else if (action instanceof ConditionalVisibilityAction) {
            validateShowHideAction((ConditionalVisibilityAction) action);
        }
    }

    /**
     * Validates multiple InjectInputTextAction targeting the same view is prohibited.
     *
     * @param action to validate
     */
    private void validateInjectInputTextAction(@NonNull InputTextAction action) {
        // Set.add returns false when the id is already present.
        boolean alreadyInjectableTarget = !injectInputTargets.add(action.getActionId());
        if (alreadyInjectableTarget) {
            throw new IllegalStateException("Multiples InjectInputTextAction targeting the same ds_target is prohibited");
        }
    }

    /**
     * Validates multiple ShowHideWithInputsConditionsAction targeting the same view is prohibited.
     *
     * @param action to validate
     */
    private void validateShowHideAction(@NonNull ConditionalVisibilityAction action) {
        // Set.add returns false when the id is already present.
        boolean alreadyHiderTarget = !conditionTargets.add(action.getActionId());
        if (alreadyHiderTarget) {
            throw new IllegalStateException("Multiples ShowHideWithInputsConditionsAction targeting the same ds_target is prohibited");
        }
    }

    /**
     * Create action bind to a given dynamic screen video reader.
     *
     * @param videoReaderView to bind.
     * @return the action bind to dynamic screen video reader.
     */
    @NonNull
    private VideoAction createVideoReaderAction(@NonNull SolleVikVideoReaderView videoReaderView) {
        DefaultFilter defaultFilter = new DefaultFilter(true);

        return new VideoAction(
                videoReaderView,
                // id of the view.
                videoReaderView.getId(),
                CollectionsKt.emptyList(),
                defaultFilter
        );
    }

    /**
     * Collect the actions of the dynamic screen video readers.
     *
     * @param rootView view
     * @return the video reader actions
     */
    @NonNull
    private List<VideoAction> collectVideoReaderActions(@NonNull View rootView) {
        // Searches the whole tree under rootView, not only the metadata view.
        Iterable<SolleVikVideoReaderView> videoReaderView = Views.INSTANCE.findViews(rootView, SolleVikVideoReaderView.class);

        // Presized to the collection's size when it is one, otherwise to 10.
        List<VideoAction> actions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videoReaderView, 10));
        for (SolleVikVideoReaderView item : videoReaderView) {
            actions.add(createVideoReaderAction(item));
        }

        return actions;
    }

    /**
     * Find the SolleVikMetadataView which is responsible to collect the dynamic screen actions.
     *
     * @return the SolleVikMetadataView in case of success.
     * @throws IllegalStateException in case of failure to find the SolleVikMetadataView with
     *                               R.id.ds_metadata_id identifier
     */
    @NonNull
    private SolleVikMetadataView findMetadataView(@NonNull View rootView) {
        final int id = IdRes.metadataId;

        SolleVikMetadataView metadataView = rootView.findViewById(id);
        // Without the metadata view the collection fails as a whole instead of returning an empty
        // list.
        if (metadataView == null) {
            throw new IllegalStateException("Cannot find SolleVikMetadataView with id R.id.ds_metadata_id: " + id);
        }
        return metadataView;
    }
}
