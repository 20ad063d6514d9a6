/*
 * Runs a page's configured actions through a PageExecutor in response to lifecycle calls, input
 * image events and survey changes. Every run gets an execution context built from the container
 * uuid, the page uuid and an action factory tagged USER or BACKGROUND. The three listeners are
 * built once in the constructor, so the same instances can later be added to and removed from
 * their managers. onActivityDestroyed attaches them, runs the background actions and reports the
 * page opened. onActivityCreated detaches them and reports it closed. SurveyChoiceActions never
 * reach the executor here; they go to the PageActionListener.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import action.Action;
import action.ConditionalVisibilityAction;
import action.CounterAction;
import action.InputImageAction;
import action.SurveyChoiceAction;
import action.ValueAction;

import android.app.Activity;

import app.attr.Filter;

import kotlin.jvm.internal.Intrinsics;

import dynamic.config.DynamicConfiguration;

import app.screen.container.PageContainerLauncher;

import app.ads.AnalyticsReporter;

import app.sollevik.image.PageExecutor;

import app.filter.FilterEvaluator;

import input.InputInternalManager;

import java.util.List;

import java.util.ArrayList;

import app.layer.action.ActionExecutor;

import org.json.JSONException;

import dalvorix.PageNavigationListener;

import screen.ScreenActionHandler;
import screen.ScreenLifecycle;

import app.survey2.SurveyStore;

import uuid.UuidManager;

public final class SinglePageContainerPresenter implements ScreenActionHandler {
    /**
     * A copy of the constructor's actions, iterated by every action loop; later changes to the
     * caller's list don't reach it.
     */
    private final List<Action> actionList;
    private final List<Action> actions;
    private final PageExecutor actionExecutor;
    private final PageActionListener addOn;
    private final FilterEvaluator filterEvaluator;
    private final InputInternalManager inputInternalManager;
    private final InputInternalManager.Listener inputImageListener;
    private final ActionExecutor layerEmbeddedViewManager;
    private final PageNavigationListener layerPageManager;
    private boolean paused;
    private final PageContainerLauncher.Listener pageContainerListener;
    private final PageContainerLauncher pageContainerManagerInternal;
    private final DynamicConfiguration.SinglePageContainer pageContainer;
    private final ScreenLifecycle screen;
    private final SurveyStore.SurveyListener surveyListener;
    private final SurveyStore surveyInternalManager;
    private final UuidManager uuidManager;

    public interface PageActionListener {
        void onPageAction(SurveyChoiceAction action);
    }

    @SuppressWarnings("unchecked")
    public SinglePageContainerPresenter(ScreenLifecycle screen, List<? extends Action> actions, PageExecutor actionExecutor, FilterEvaluator filterEvaluator, InputInternalManager inputInternalManager, PageNavigationListener layerPageManager, ActionExecutor layerEmbeddedViewManager, PageContainerLauncher pageContainerManagerInternal, SurveyStore surveyInternalManager, DynamicConfiguration.SinglePageContainer pageContainer, UuidManager uuidManager, PageActionListener addOn) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(actionExecutor, "actionExecutor");
        Intrinsics.checkNotNullParameter(filterEvaluator, "filterEvaluator");
        Intrinsics.checkNotNullParameter(inputInternalManager, "inputInternalManager");
        Intrinsics.checkNotNullParameter(layerPageManager, "layerPageManager");
        Intrinsics.checkNotNullParameter(layerEmbeddedViewManager, "layerEmbeddedViewManager");
        Intrinsics.checkNotNullParameter(pageContainerManagerInternal, "pageContainerManagerInternal");
        Intrinsics.checkNotNullParameter(surveyInternalManager, "surveyInternalManager");
        Intrinsics.checkNotNullParameter(pageContainer, "pageContainer");
        Intrinsics.checkNotNullParameter(uuidManager, "uuidManager");
        Intrinsics.checkNotNullParameter(addOn, "addOn");
        this.screen = screen;
        // The unchecked cast only changes the element type the list is seen through; no copy is
        // made here.
        this.actions = (List<Action>) actions;
        this.actionExecutor = actionExecutor;
        this.filterEvaluator = filterEvaluator;
        this.inputInternalManager = inputInternalManager;
        this.layerPageManager = layerPageManager;
        this.layerEmbeddedViewManager = layerEmbeddedViewManager;
        this.pageContainerManagerInternal = pageContainerManagerInternal;
        this.surveyInternalManager = surveyInternalManager;
        this.pageContainer = pageContainer;
        this.uuidManager = uuidManager;
        this.addOn = addOn;
        this.actionList = new ArrayList<>(actions);
        // Created once and held in fields, because removeListener must get the same instance that
        // addListener got.
        this.inputImageListener = createInputImageListener();
        this.surveyListener = createSurveyListener();
        this.pageContainerListener = createPageContainerListener();
    }

    /**
     * Each call makes a fresh context and a new ActionFactory, so every executed action gets its
     * own factory carrying the given origin.
     */
    private final PageExecutor.ExecutionContext createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin origin) {
        return new PageExecutor.ExecutionContext(this.pageContainer.getPageContainerUuid(), this.pageContainer.getPage().getPageUuid(), new Action.ActionFactory(this.uuidManager, origin));
    }

    private final InputInternalManager.Listener createInputImageListener() {
        // Ready ignores the id and reruns all background actions, while changed runs only the
        // InputImageActions whose id matches.
        return new InputInternalManager.Listener() {

            @Override
            public void onInputImageReady(String inputImageId) {
                Intrinsics.checkNotNullParameter(inputImageId, "inputImageId");
                SinglePageContainerPresenter.this.onInputImageReady();
            }

            @Override
            public void onInputImageChanged(String inputImageId) {
                Intrinsics.checkNotNullParameter(inputImageId, "inputImageId");
                SinglePageContainerPresenter.this.onInputImageChanged(inputImageId);
            }
        };
    }

    private final PageContainerLauncher.Listener createPageContainerListener() {
        // Has no overrides, so PageContainerLauncher.Listener can have no abstract methods. This
        // instance only exists to be added and removed.
        return new PageContainerLauncher.Listener() {
        };
    }

    private final SurveyStore.SurveyListener createSurveyListener() {
        return new SurveyStore.SurveyListener() {

            @Override
            public void onChanged(String questionId) {
                Intrinsics.checkNotNullParameter(questionId, "questionId");
                // Every ConditionalVisibilityAction reruns on any survey change, whatever the
                // question, while a SurveyChoiceAction fires only when its question id matches.
                // Example: with "q1" changed and actions [visibility, choice(q1), choice(q2)], the
                // visibility action executes, choice(q1) goes to addOn and choice(q2) is skipped.
                for (Action action : SinglePageContainerPresenter.this.actionList) {
                    if ((action instanceof ConditionalVisibilityAction)) {
                        // A new USER-origin context is built for each matching action inside the
                        // loop.
                        PageExecutor.ExecutionContext executionContext = SinglePageContainerPresenter.this.createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                        SinglePageContainerPresenter.this.actionExecutor.execute(action, executionContext);
                    } else if ((action instanceof SurveyChoiceAction) && Intrinsics.areEqual(questionId, ((SurveyChoiceAction) action).getSurveyChoice().getQuestionId())) {
                        SinglePageContainerPresenter.this.addOn.onPageAction((SurveyChoiceAction) action);
                    }
                }
            }
        };
    }

    private final void onInputImageChanged(String inputImageId) {
        runActionsForInputImage(inputImageId);
    }

    private final void onInputImageReady() {
        runBackgroundActions();
    }

    /**
     * The decision rests wholly on the evaluator; how a missing filter is treated is up to
     * FilterEvaluator.matches.
     */
    private final boolean passesFilter(Action action) {
        Filter filter = action.getFilter();
        return this.filterEvaluator.matches(filter);
    }

    /**
     * Intrinsics.areEqual tolerates null ids; a null action id matches only a null inputImageId.
     */
    private final void runActionsForInputImage(String inputImageId) {
        for (Action action : this.actionList) {
            if (action instanceof InputImageAction) {
                InputImageAction inputImageAction = (InputImageAction) action;
                if (Intrinsics.areEqual(inputImageAction.getInputImageId(), inputImageId)) {
                    PageExecutor.ExecutionContext executionContext = createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin.USER);
                    this.actionExecutor.execute(action, executionContext);
                }
            }
        }
    }

    /**
     * Checks run in order: InputImage and ConditionalVisibility actions always execute, Counter
     * and Value actions execute only if their filter matches, and SurveyChoiceActions go to addOn
     * without a filter check. Other types are ignored. Example: [counter(filter fails),
     * value(filter passes), choice] runs the value action and then passes the choice to addOn. All
     * executions use BACKGROUND origin.
     */
    private final void runBackgroundActions() {
        for (Action action : this.actionList) {
            if ((action instanceof InputImageAction) || (action instanceof ConditionalVisibilityAction)) {
                PageExecutor.ExecutionContext executionContext = createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin.BACKGROUND);
                this.actionExecutor.execute(action, executionContext);
            } else if ((action instanceof CounterAction) || (action instanceof ValueAction)) {
                if (passesFilter(action)) {
                    this.actionExecutor.execute(action, createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin.BACKGROUND));
                }
            } else if ((action instanceof SurveyChoiceAction)) {
                this.addOn.onPageAction((SurveyChoiceAction) action);
            }
        }
    }

    /**
     * Resume runs exactly the background set; there are no resume-only actions.
     */
    private final void runResumeActions() {
        runBackgroundActions();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.paused = false;
        this.screen.onResume();
        this.screen.onPause();
        this.pageContainerManagerInternal.removeListener(this.pageContainerListener);
        this.inputInternalManager.removeListener(this.inputImageListener);
        this.surveyInternalManager.removeListener(this.surveyListener);
        // Page info combines the page uuid, the container uuid and the page capabilities, the same
        // shape as the one reported as opened.
        this.layerPageManager.reportPageClosed(new PageNavigationListener.PageInfo(this.pageContainer.getPage().getPageUuid(), this.pageContainer.getPageContainerUuid(), this.pageContainer.getPage().getCapabilities()));
    }

    @Override
    public void onActionPrepared(Action action, PageExecutor.ExecutionContext executionContext) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(executionContext, "executionContext");
        this.actionExecutor.execute(action, executionContext);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.paused = true;
        // Listeners are attached before the background actions run.
        this.pageContainerManagerInternal.addListener(this.pageContainerListener);
        this.inputInternalManager.addListener(this.inputImageListener);
        this.surveyInternalManager.addListener(this.surveyListener);
        runResumeActions();
        this.screen.onHide();
        this.screen.onShow();
        this.layerPageManager.reportPageOpened(new PageNavigationListener.PageInfo(this.pageContainer.getPage().getPageUuid(), this.pageContainer.getPageContainerUuid(), this.pageContainer.getPage().getCapabilities()));
    }

    @Override
    public void trackEvent(String embeddedUiId, String actionType, String actionValue) throws JSONException {
        Intrinsics.checkNotNullParameter(embeddedUiId, "embeddedUiId");
        Intrinsics.checkNotNullParameter(actionType, "actionType");
        Intrinsics.checkNotNullParameter(actionValue, "actionValue");
        this.layerEmbeddedViewManager.execute(actionType, actionValue, this.pageContainer.getPageContainerUuid(), this.pageContainer.getPage().getPageUuid(), embeddedUiId);
    }

    @Override
    public void executeAction(Action action) {
        Intrinsics.checkNotNullParameter(action, "action");
        PageExecutor.ExecutionContext executionContext = createExecutionContext(AnalyticsReporter.OperationLayer.OperationOrigin.USER);
        this.actionExecutor.execute(action, executionContext);
    }
}
