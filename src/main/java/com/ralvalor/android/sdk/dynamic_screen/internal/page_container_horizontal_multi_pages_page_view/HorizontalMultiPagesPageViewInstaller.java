/*
 * Binds the views of one page in a horizontal multi-page container to their actions as the
 * installer reports each installed action. onPageInstalled passes the view of a NextStepAction to
 * the FadeOnScrollListener. It gives the views of EventAction, TextErrorAction and SkipAction
 * debounced click listeners and sends every other action to the inherited installer. Each click
 * builds a new ExecutionContext with USER origin from the installation context and runs the action
 * through the PageExecutor. Actions whose id is the back button go to the add-on's
 * handleUntargeted, except an EventAction, which throws.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import action.Action;
import action.EventAction;
import action.NextStepAction;
import action.SkipAction;
import action.TextErrorAction;

import app.ads.AnalyticsReporter;
import app.ads.AuthError;

import inflater.DebouncedClickListener;

import app.torvera.DynamicConfigSyncManager;

import logging.Logger;

import app.sollevik.image.PageExecutor;

import input.InputInternalManager;

import app.inapp.action.ActionInstaller;
import app.inapp.action.InstallationCallback;

import app.operation.OperationTracker;

import placement.PlacementRequest;

import resources.ViewIds;

import app.survey2.SurveyStore;

import uuid.UuidManager;

/**
 * Installs the actions of a page of the horizontal multi-pages container: fade on scroll views and
 * click listeners that run the actions through the action executor.
 */
public final class HorizontalMultiPagesPageViewInstaller extends ActionInstaller {
    /**
     * Used only to log a missing fade-on-scroll view.
     */
    private final Logger errorManager;
    private final FadeOnScrollListener horizontalMultiPageContainerAddOn;

    /**
     * May be null; it appears only in the missing-view log message.
     */
    private final Integer stepIndex;

    public HorizontalMultiPagesPageViewInstaller(
            @NonNull Activity activity,
            @NonNull PageExecutor actionExecutor,
            @NonNull AddOn addOn,
            @NonNull Logger errorManager,
            @NonNull AnalyticsReporter listener,
            @NonNull ViewGroup container,
            @NonNull OperationTracker layerOperationManager,
            @NonNull PlacementRequest placementRequest,
            @NonNull String pageContainerUuid,
            @NonNull SkuProvider inAppProvider,
            @NonNull InputInternalManager inputManager,
            @NonNull SurveyStore surveyInternalManager,
            @NonNull DynamicConfigSyncManager dynamicConfigurationSynchronizationManager,
            @NonNull UuidManager uuidManager,
            @NonNull FadeOnScrollListener horizontalMultiPageContainerAddOn,
            @Nullable Integer stepIndex
    ) {
        super(activity, actionExecutor, addOn, listener, container, inAppProvider, inputManager, layerOperationManager, surveyInternalManager, dynamicConfigurationSynchronizationManager, uuidManager, placementRequest, pageContainerUuid);
        this.errorManager = errorManager;
        this.horizontalMultiPageContainerAddOn = horizontalMultiPageContainerAddOn;
        this.stepIndex = stepIndex;
    }

    @NonNull
    private PageExecutor.ExecutionContext createExecutionContext(@NonNull InstallationCallback.InstallationContext installationContext, @NonNull AnalyticsReporter.OperationLayer.OperationOrigin operationOrigin) {
        // Combines the container and page ids from the installation with a new ActionFactory for
        // the given origin, so each click gets its own factory.
        return new PageExecutor.ExecutionContext(installationContext.getPageContainerId(), installationContext.getPageId(), new Action.ActionFactory(getUuidManager(), operationOrigin));
    }

    private void bindFadeOnScrollAction(@NonNull NextStepAction action) {
        // The action id doubles as the id of the view that fades.
        int viewIdTransitionToFooter = action.getActionId();
        View fadingTarget = getContainer().findViewById(viewIdTransitionToFooter);
        // A missing view is logged as an OnBoardingFailed error together with the container uuid
        // and step index, and the action is not bound.
        if (fadingTarget == null) {
            errorManager.log(AuthError.ErrorType.OnBoardingFailed, "Cannot find fadeOnScroll view on " + getPageContainerUuid() + " stepIndex " + stepIndex);
            return;
        }
        horizontalMultiPageContainerAddOn.onFadeOnScroll(fadingTarget);
    }

    private void bindGoToLastStepClick(@NonNull final EventAction action, @NonNull final InstallationCallback.InstallationContext installationContext) {
        int viewId = action.getActionId();
        // An EventAction aimed at the back button is rejected at install time with
        // IllegalStateException.
        boolean uselessClick = viewId == ViewIds.BACK_BUTTON;
        if (uselessClick) {
            throw new IllegalStateException("GoToLastStep should not target back button");
        }
        getContainer().findViewById(viewId).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                // The context is built when the click happens, not when the listener is installed.
                PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                getActionExecutor().execute(action, executionContext);
            }
        });
    }

    private void bindClickAction(@NonNull final TextErrorAction action, @NonNull final InstallationCallback.InstallationContext installationContext) {
        int viewId = action.getActionId();
        // A back-button target gets no click listener here; the add-on's handleUntargeted receives
        // the action instead.
        boolean notOnBoardingAction = viewId == ViewIds.BACK_BUTTON;
        if (notOnBoardingAction) {
            getAddOn().handleUntargeted(action);
        } else {
            getContainer().findViewById(viewId).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                    getActionExecutor().execute(action, executionContext);
                }
            });
        }
    }

    private void bindCloseClick(@NonNull final SkipAction action, @NonNull final InstallationCallback.InstallationContext installationContext) {
        int viewId = action.getActionId();
        // Same rule as bindClickAction: a back-button target goes to handleUntargeted, and any
        // other id gets a debounced listener that runs the action.
        boolean notOnBoardingAction = viewId == ViewIds.BACK_BUTTON;
        if (notOnBoardingAction) {
            getAddOn().handleUntargeted(action);
        } else {
            getContainer().findViewById(viewId).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    PageExecutor.ExecutionContext executionContext = createExecutionContext(installationContext, AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                    getActionExecutor().execute(action, executionContext);
                }
            });
        }
    }

    @Override
    public void onPageInstalled(@NonNull Action action, @NonNull InstallationCallback.InstallationContext installationContext) {
        // The type checks run in this order, and unmatched actions keep the inherited
        // installation.
        if (action instanceof NextStepAction) {
            bindFadeOnScrollAction((NextStepAction) action);
        } else if (action instanceof EventAction) {
            bindGoToLastStepClick((EventAction) action, installationContext);
        } else if (action instanceof TextErrorAction) {
            bindClickAction((TextErrorAction) action, installationContext);
        } else if (action instanceof SkipAction) {
            bindCloseClick((SkipAction) action, installationContext);
        } else {
            super.onPageInstalled(action, installationContext);
        }
    }

    /**
     * Called from bindFadeOnScrollAction, once for each NextStepAction whose target view is found
     * in the container.
     */
    public interface FadeOnScrollListener {

        /**
         * Receives the view that has to fade on scroll.
         *
         * @param targetView the view found for the fade on scroll action
         */
        void onFadeOnScroll(@NonNull View targetView);

    }

}
