/*
 * Runs the actions of one page in a horizontal multi-page container, overriding execute to
 * intercept three action types before the inherited executor sees them. An EventAction runs its
 * candidates, hides the keyboard and sends its payload. A TextErrorAction runs its candidates,
 * picks a selected choice, records the answer and opens the next page. A SkipAction hides the
 * keyboard and closes. Each navigation outcome goes to the NextActionExecutor given at
 * construction, and every other action falls through to super.execute.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import action.Action;
import action.EventAction;
import action.SkipAction;
import action.SurveyChoiceAction;
import action.TextErrorAction;

import app.ads.AnalyticsReporter;
import app.ads.AuthProvider;
import app.ads.ImageLoader;
import app.ads.StoreBilling;
import app.ads.StoreInitializer;

import asset.loading.tracking.LoaderReporter;

import config.AppConfig;

import app.torvera.DynamicConfigSyncManager;

import app.sollevik.image.SolleVikActionExecutor;
import app.sollevik.image.PageExecutor;

import app.torrelio.TorreLio;

import input.InputInternalManager;

import java.util.List;

import app.keyboard.KeyboardController;

import app.factory.NavigationManager;

import executor.MainThreadExecutor;

import app.network.NetworkManager;

import app.operation.OperationTracker;

import permission.PermissionRequester;

import placement.PlacementRequest;

import playback.Playable;

import actionselection.ActionSelector;

import app.survey2.SurveyStore;

import app.time2.TimeManager;

import uuid.UuidManager;

import app.sollevik.thread.ExecutorFactory;

/**
 * Action executor of a page of the horizontal multi-pages container: input, form submission and close
 * actions are forwarded to the {@link NextActionExecutor}.
 */
public final class HorizontalMultiPagesPageView extends SolleVikActionExecutor {
    /**
     * Used together with activity to hide the soft keyboard before an event is sent or a page is
     * left.
     */
    private final KeyboardController keyboardManager;
    private final NextActionExecutor nextActionExecutor;
    private final Activity activity;

    /**
     * Receives the navigation results of this page: open the next page, close, or send an event
     * payload.
     */
    public interface NextActionExecutor {
        /**
         * The choice id and the list are both null when no choice was found; primaryText and
         * resourceId come straight from the triggering action.
         */
        void openPage(@Nullable String selectedChoiceId, @Nullable List<String> nextPages, @Nullable String primaryText, @Nullable Integer resourceId);

        void closePage();

        void sendEvent(@NonNull String eventPayload);
    }

    public HorizontalMultiPagesPageView(
            @NonNull Activity activity,
            @NonNull AuthProvider accountDelegate,
            @NonNull ActionSelector actionPrioritizer,
            @NonNull AddOn addOn,
            @NonNull StoreInitializer adsRewardDelegate,
            @NonNull AppConfig baseConfig,
            @NonNull StoreBilling billingDelegate,
            @NonNull ViewGroup container,
            @NonNull LoaderReporter distantAssetPerformanceTrackingManager,
            @NonNull KeyboardController keyboardManager,
            @NonNull ImageLoader imageLoader,
            @NonNull InputInternalManager inputInternalManager,
            @NonNull InAppProvider inAppProvider,
            @NonNull Playable onBoardingManager,
            @NonNull NavigationManager layerNavigationFlowManager,
            @NonNull OperationTracker layerOperationManager,
            @NonNull MainThreadExecutor mainThreadPost,
            @NonNull NetworkManager networkManager,
            @NonNull ExecutorFactory workerThreadManager,
            @NonNull AnalyticsReporter listener,
            @NonNull PermissionRequester permissionManager,
            @NonNull TimeManager timeManager,
            @NonNull UuidManager uuidManager,
            @NonNull SurveyStore surveyInternalManager,
            @NonNull NextActionExecutor nextActionExecutor,
            @NonNull DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
            @NonNull PlacementRequest placementRequest,
            @NonNull String pageContainerUuid
    ) {
        // The input image import manager comes from the TorreLio singleton rather than from a
        // parameter.
        super(activity, accountDelegate, actionPrioritizer, addOn, adsRewardDelegate, baseConfig, billingDelegate, container, distantAssetPerformanceTrackingManager, imageLoader, TorreLio.Companion.sharedImageImporter(), inputInternalManager, inAppProvider, onBoardingManager, layerNavigationFlowManager, layerOperationManager, mainThreadPost, networkManager, workerThreadManager, listener, permissionManager, timeManager, uuidManager, surveyInternalManager, dynamicConfigurationSynchronizationManager, placementRequest, pageContainerUuid);
        this.activity = activity;
        this.keyboardManager = keyboardManager;
        this.nextActionExecutor = nextActionExecutor;
    }

    /**
     * The candidate actions run first, then the keyboard is hidden, then the event payload is
     * sent.
     */
    private void handleInputAction(@NonNull EventAction action, @NonNull PageExecutor.ExecutionContext executionContext) {
        List<Action> actions = action.getNextActionCandidates();
        // The candidates run through the inherited executor, with the triggering action passed
        // alongside them, before the keyboard is hidden.
        executeActions(action, actions, executionContext);
        keyboardManager.hideKeyboard(activity);

        nextActionExecutor.sendEvent(action.getEventPayload());
    }

    private void handleFormSubmitAction(@NonNull TextErrorAction action, @NonNull PageExecutor.ExecutionContext executionContext) {
        List<Action> actions = action.getNextActionCandidates();
        executeActions(action, actions, executionContext);

        // When the action's secondary text is present, it is taken as the selected choice id and
        // the candidate scan below is skipped.
        String selectedChoiceId = action.getSecondaryText();
        if (selectedChoiceId == null) {
            // Without an explicit choice, the first survey choice of the next actions is used
            for (Action candidate : actions) {
                if (candidate instanceof SurveyChoiceAction) {
                    SurveyChoiceAction uiAction = (SurveyChoiceAction) candidate;
                    // The question id of the first survey choice found becomes the selected id;
                    // break keeps later choices from overriding it.
                    selectedChoiceId = uiAction.getSurveyChoice().getQuestionId();
                    break;
                }
            }
        }
        // For example, a null secondary text with candidates [EventAction, SurveyChoiceAction with
        // question id q2] selects q2, whose stored answers are tracked and passed to openPage.
        // With no survey choice, including an empty candidate list, the else branch hides the
        // keyboard and opens the page with a null choice and a null list.
        if (selectedChoiceId != null) {
            List<String> nextSuggestedQuestionIds = getSurveyInternalManager().getAnswers(selectedChoiceId);
            Action.ActionFactory actionFactory = executionContext.getOperationChain();
            // The answer record is built from the context's operation chain with USER origin, and
            // is tracked with the selected id and the suggested next ids.
            getLayerOperationManager().trackQuestionAnswer(actionFactory.createRecord(executionContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER), selectedChoiceId, nextSuggestedQuestionIds);
            nextActionExecutor.openPage(selectedChoiceId, nextSuggestedQuestionIds, action.getPrimaryText(), action.getResourceId());
        } else {
            keyboardManager.hideKeyboard(activity);
            nextActionExecutor.openPage(null, null, action.getPrimaryText(), action.getResourceId());
        }
    }

    /**
     * Public, so the close path can also be reached without an action; the keyboard is hidden
     * before the page closes.
     */
    public void handleCloseAction() {
        keyboardManager.hideKeyboard(activity);
        nextActionExecutor.closePage();
    }

    @Override
    public void execute(@NonNull Action action, @NonNull PageExecutor.ExecutionContext executionContext) {
        // The checks run in this order, so an action matching more than one type takes the first
        // matching branch.
        if (action instanceof EventAction) {
            handleInputAction((EventAction) action, executionContext);
        } else if (action instanceof TextErrorAction) {
            handleFormSubmitAction((TextErrorAction) action, executionContext);
        } else if (action instanceof SkipAction) {
            handleCloseAction();
        } else {
            super.execute(action, executionContext);
        }
    }
}
