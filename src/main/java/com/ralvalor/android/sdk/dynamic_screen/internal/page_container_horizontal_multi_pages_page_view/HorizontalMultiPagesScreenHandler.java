/*
 * Drives one page of a horizontal multi-page container: it runs the page's configured actions
 * through a PageExecutor at set moments and reports page open, close and analytics events. Actions
 * are copied once into a list and scanned by type each time: counter and value actions on show,
 * hide and resume, text actions on show, and image, visibility and survey-choice actions when
 * listeners fire. hideScreen registers four listeners and refresh removes the same instances, so
 * the two must be paired. The SessionListener's state holds the current page index; the handler
 * compares it with its own pageIndex to choose between stop/start and finish/reset. That
 * comparison, together with isShown, also decides whether onPause and onResume send reports.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view;

import action.Action;
import action.BillingTextAction;
import action.ConditionalVisibilityAction;
import action.CounterAction;
import action.InputImageAction;
import action.InputTextAction;
import action.LoginAction;
import action.LoginAppleAction;
import action.LoginFacebookAction;
import action.LoginGoogleAction;
import action.PurchaseAction;
import action.RegisterAction;
import action.RegisterAppleAction;
import action.RegisterFacebookAction;
import action.RegisterGoogleAction;
import action.SurveyChoiceAction;
import action.ValueAction;

import android.annotation.SuppressLint;

import app.ads.AnalyticsReporter;
import app.ads.AnalyticsReporter.AllLayersData;
import app.ads.AnalyticsReporter.OperationLayer.OperationOrigin;
import dynamic.config.DynamicConfiguration.Page;
import dynamic.config.DynamicConfiguration.PageContainer;
import dynamic.config.DynamicConfiguration.PageContainerWithMovingPages;
import app.screen.container.PageContainerLauncher;
import app.layer.action.ActionExecutor;
import app.filter.FilterEvaluator;
import app.sollevik.image.PageExecutor;
import app.attr.Filter;
import input.InputInternalManager;
import input.InputInternalManager.Listener;
import placement.PlacementRequest;
import app.ui.scroll.PageContainerNotifier;
import app.ui.scroll.PageContainerNotifier.PageContainerObserver;
import app.ui.scroll.PageLayer;
import session.ScreenHandler;
import session.SessionListener;
import app.survey2.SurveyStore;
import app.survey2.SurveyStore.SurveyListener;
import dalvorix.PageNavigationListener;
import dalvorix.PageNavigationListener.PageInfo;
import uuid.UuidManager;

import java.util.ArrayList;

import org.json.JSONException;

import java.util.List;
import java.util.Objects;

public final class HorizontalMultiPagesScreenHandler implements ScreenHandler {

    /**
     * Copy of the constructor's actions, taken once; every scan below iterates this copy, so later
     * changes to the caller's list are not seen here.
     */
    private final List<Action> actionList;
    private final PageExecutor actionExecutor;
    private final List<Action> actions;
    private final Listener inputListener;
    private final InputInternalManager inputInternalManager;
    private boolean isResumed;
    /**
     * True between showScreen and clearScreen; onPause and onResume only report while it is set
     * and this page is the current one.
     */
    private boolean isShown;
    private final AnalyticsReporter listener;
    private final ActionExecutor embeddedActionExecutor;
    private final FilterEvaluator filterEvaluator;
    private final PageNavigationListener pageNavigationListener;
    private final PageContainerObserver pageContainerObserver;
    private final PageContainerLauncher pageContainerLauncher;
    private final PageContainerNotifier pageContainerNotifier;
    private final PageContainerLauncher.Listener pageContainerListener;
    private final String pageContainerUuid;
    private final PlacementRequest placementRequest;
    private final PageContainer pageContainer;
    private final SurveyStore surveyStore;
    private final SurveyChoiceListener surveyChoiceListener;
    private final SurveyListener surveyListener;
    private final UuidManager uuidManager;
    private final PageLayer layer;
    private final SessionListener screen;
    private final Page page;
    /**
     * May be null. A null index makes hideScreen stop and start the screen, and makes onPause and
     * onResume always report, while the page-selected callback does nothing and the scroll
     * callback finishes the screen.
     */
    private final Integer pageIndex;
    

    public HorizontalMultiPagesScreenHandler(SessionListener screen,
                                             PageLayer layer,
                                             List<? extends Action> actions,
                                             AnalyticsReporter listener,
                                             FilterEvaluator filterEvaluator,
                                             PageExecutor actionExecutor,
                                             PageContainerLauncher pageContainerManagerInternal,
                                             PageContainerNotifier pageContainerHorizontalMultiPagesActivityManager,
                                             InputInternalManager inputInternalManager,
                                             PageNavigationListener layerPageManager,
                                             ActionExecutor layerEmbeddedViewManager,
                                             SurveyStore surveyInternalManager,
                                             String pageContainerUuid,
                                             PlacementRequest placementRequest,
                                             Page page,
                                             PageContainer pageContainer,
                                             UuidManager uuidManager,
                                             Integer pageIndex,
                                             SurveyChoiceListener surveyChoiceListener) {
        this.screen = screen;
        this.layer = layer;
        this.actions = (List<Action>) actions;
        this.listener = listener;
        this.filterEvaluator = filterEvaluator;
        this.actionExecutor = actionExecutor;
        this.pageContainerLauncher = pageContainerManagerInternal;
        this.pageContainerNotifier = pageContainerHorizontalMultiPagesActivityManager;
        this.inputInternalManager = inputInternalManager;
        this.pageNavigationListener = layerPageManager;
        this.embeddedActionExecutor = layerEmbeddedViewManager;
        this.surveyStore = surveyInternalManager;
        this.pageContainerUuid = pageContainerUuid;
        this.placementRequest = placementRequest;
        this.page = page;
        this.pageContainer = pageContainer;
        this.uuidManager = uuidManager;
        this.pageIndex = pageIndex;
        this.surveyChoiceListener = surveyChoiceListener;
        this.actionList = new ArrayList<>(actions);
        // The listeners are built here but registered only in hideScreen; their anonymous classes
        // read actionList and pageIndex, which are already assigned above.
        this.pageContainerListener = createPageContainerListener();
        this.pageContainerObserver = createPageContainerObserver();
        this.inputListener = createInputListener();
        this.surveyListener = createSurveyListener();
    }

    /**
     * True as soon as one PurchaseAction passes the filter; unlike the login and register checks
     * it does not ask the screen whether the action is active. An empty list gives false.
     */
    private final boolean hasPurchaseAction(List<? extends Action> list) {
        for (Action action : list) {
            if ((action instanceof PurchaseAction) && this.filterEvaluator.matches(action.getFilter())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any of the four login kinds counts, but only if it passes the filter and the screen reports
     * its action id as active.
     */
    private final boolean hasLoginAction(List<? extends Action> list) {
        for (Action action : list) {
            if (((action instanceof LoginAction) || (action instanceof LoginGoogleAction) || (action instanceof LoginFacebookAction) || (action instanceof LoginAppleAction)) && this.filterEvaluator.matches(action.getFilter()) && this.screen.isActive(action.getActionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same three conditions as the login check, applied to the four register kinds.
     */
    private final boolean hasRegisterAction(List<? extends Action> list) {
        for (Action action : list) {
            if (((action instanceof RegisterAction) || (action instanceof RegisterGoogleAction) || (action instanceof RegisterFacebookAction) || (action instanceof RegisterAppleAction)) && this.filterEvaluator.matches(action.getFilter()) && this.screen.isActive(action.getActionId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call creates a fresh action factory tagged with the given origin and scoped to the
     * stored container UUID and the page's UUID. Automatic scans pass BACKGROUND; executeAction
     * passes USER.
     */
    private final PageExecutor.ExecutionContext buildExecutionContext(OperationOrigin origin) {
        return new PageExecutor.ExecutionContext(this.pageContainerUuid, this.page.getPageUuid(), new Action.ActionFactory(this.uuidManager, origin));
    }

    /**
     * A ready image re-runs the whole background set; a changed image re-runs only the
     * InputImageActions whose id matches it.
     */
    private final Listener createInputListener() {
        return (Listener) new Listener() {
            @Override
            public void onInputImageReady(String inputImageId) {
                HorizontalMultiPagesScreenHandler.this.executeBackgroundActions();
            }

            @Override
            public void onInputImageChanged(String inputImageId) {
                HorizontalMultiPagesScreenHandler.this.executeInputImageActions(inputImageId);
            }
        };
    }

    private final PageContainerObserver createPageContainerObserver() {
        return (PageContainerObserver) new PageContainerObserver() {
            @Override
            public void onPageSelected(int pageIndex) {
                Integer intOrNull;
                intOrNull = HorizontalMultiPagesScreenHandler.this.pageIndex;
                // Only the page whose index equals the selected one restarts its session, stop
                // then start. Example: pageIndex 2 and selected 2 gives onStop, onStart; any other
                // index, or a null one, does nothing.
                if (intOrNull != null && intOrNull == pageIndex) {
                    HorizontalMultiPagesScreenHandler.this.screen.onStop();
                    HorizontalMultiPagesScreenHandler.this.screen.onStart();
                }
            }

            @Override
            public void onPageScrolled(PageContainerWithMovingPages pageContainer, int pageIndex, int nextPageIndex) {
                Integer intOrNull;
                // Every page resets first. The page being scrolled to then restarts and returns
                // early, and every other page finishes. Example: pageIndex 3 with nextPageIndex 3
                // gives reset, stop, start; with nextPageIndex 4 it gives reset, finish.
                HorizontalMultiPagesScreenHandler.this.screen.onReset();
                intOrNull = HorizontalMultiPagesScreenHandler.this.pageIndex;
                if (intOrNull != null && intOrNull == nextPageIndex) {
                    HorizontalMultiPagesScreenHandler.this.screen.onStop();
                    HorizontalMultiPagesScreenHandler.this.screen.onStart();
                    return;
                }
                HorizontalMultiPagesScreenHandler.this.screen.onFinish();
            }

            @Override
            public void onPageScrollEnded() {
                // Runs on every page regardless of index: finish first, then reset.
                HorizontalMultiPagesScreenHandler.this.screen.onFinish();
                HorizontalMultiPagesScreenHandler.this.screen.onReset();
            }
        };
    }

    private final PageContainerLauncher.Listener createPageContainerListener() {
        // Overrides nothing; this single instance is what hideScreen adds and refresh removes.
        return new PageContainerLauncher.Listener() { };
    }

    private final SurveyListener createSurveyListener() {
        return (SurveyListener) new SurveyListener() {
            @Override
            public void onChanged(String questionId) {
                // Any survey change re-runs every ConditionalVisibilityAction, whatever the
                // question. A SurveyChoiceAction is forwarded only when its question id equals the
                // changed one; Objects.equals treats two nulls as a match.
                for (Action action : HorizontalMultiPagesScreenHandler.this.actionList) {
                    if (action instanceof ConditionalVisibilityAction) {
                        HorizontalMultiPagesScreenHandler.this.actionExecutor.execute(action, HorizontalMultiPagesScreenHandler.this.buildExecutionContext(OperationOrigin.BACKGROUND));
                    } else if (action instanceof SurveyChoiceAction) {
                        if (Objects.equals(questionId, ((SurveyChoiceAction) action).getSurveyChoice().getQuestionId())) {
                            HorizontalMultiPagesScreenHandler.this.surveyChoiceListener.onSurveyChoice((SurveyChoiceAction) action);
                        }
                    }
                }
            }
        };
    }

    private final boolean matchesFilter(Action action) {
        Filter filter = action.getFilter();
        return filterEvaluator.matches(filter);
    }

    /**
     * Runs input-image and conditional-visibility actions without a filter check, and forwards
     * every SurveyChoiceAction to the choice listener whatever its question. Called when an input
     * image is ready, and from hideScreen through executeOnShowActions.
     */
    private final void executeBackgroundActions() {
        for (Action action : actionList) {
            if (action instanceof InputImageAction || action instanceof ConditionalVisibilityAction) {
                PageExecutor.ExecutionContext executionContext = buildExecutionContext(OperationOrigin.BACKGROUND);
                actionExecutor.execute(action, executionContext);
            } else if (action instanceof SurveyChoiceAction) {
                surveyChoiceListener.onSurveyChoice((SurveyChoiceAction) action);
            }
        }
    }

    /**
     * Billing and input text actions run without a filter check; only showScreen calls this.
     */
    private final void executeTextActions() {
        for (Action action : actionList) {
            if ((action instanceof BillingTextAction) || (action instanceof InputTextAction)) {
                PageExecutor.ExecutionContext executionContext = buildExecutionContext(OperationOrigin.BACKGROUND);
                actionExecutor.execute(action, executionContext);
            }
        }
    }

    /**
     * Runs only the image actions bound to the given id; Objects.equals lets a null id match a
     * null image id.
     */
    private final void executeInputImageActions(String inputImageId) {
        for (Action action : actionList) {
            if (action instanceof InputImageAction && Objects.equals(((InputImageAction) action).getInputImageId(), inputImageId)) {
                PageExecutor.ExecutionContext executionContext = buildExecutionContext(OperationOrigin.BACKGROUND);
                actionExecutor.execute(action, executionContext);
            }
        }
    }

    /**
     * Counter and value actions run before the background set.
     */
    private final void executeOnShowActions() {
        executeCounterAndValueActions();
        executeBackgroundActions();
    }

    /**
     * The only scan here that checks the filter; called from showScreen, onResume and hideScreen.
     */
    private final void executeCounterAndValueActions() {
        for (Action action : actionList) {
            if (((action instanceof CounterAction) || (action instanceof ValueAction)) && matchesFilter(action)) {
                actionExecutor.execute(action, buildExecutionContext(OperationOrigin.BACKGROUND));
            }
        }
    }

    @Override
    public void bindAction(Action action, PageExecutor.ExecutionContext executionContext) {
        // Uses the caller's execution context as given, with no origin of its own.
        this.actionExecutor.execute(action, executionContext);
    }

    @Override
    public void parseSession(String embeddedUiId, String actionType, String actionValue) throws JSONException {
        // Takes the container UUID from the PageContainer object rather than from the stored
        // pageContainerUuid string.
        this.embeddedActionExecutor.execute(actionType, actionValue, this.pageContainer.getPageContainerUuid(), this.page.getPageUuid(), embeddedUiId);
    }

    @Override
    public void openSession(String deeplink, List<String> list, String actionType, Integer actionValue) {
        // The event is reported with the state as it was before; actionValue then becomes the new
        // state, and onSelect receives that new state.
        this.listener.reportFullEvent(new AllLayersData(this.placementRequest), this.pageContainerUuid, this.screen.getState(), hasPurchaseAction(this.actionList), hasLoginAction(this.actionList), hasRegisterAction(this.actionList), deeplink, list, actionType);
        this.screen.setState(actionValue);
        SessionListener sessionListener = this.screen;
        sessionListener.onSelect(sessionListener.getState());
    }

    @Override
    public void executeAction(Action action) {
        // Direct calls are tagged USER, unlike the BACKGROUND scans.
        PageExecutor.ExecutionContext executionContext = buildExecutionContext(OperationOrigin.USER);
        this.actionExecutor.execute(action, executionContext);
    }

    @Override
    public void showScreen() {
        // isShown is set before the actions run and the page is reported opened.
        this.isShown = true;
        executeCounterAndValueActions();
        executeTextActions();
        this.pageNavigationListener.reportPageOpened(new PageInfo(this.page.getPageUuid(), this.pageContainer.getPageContainerUuid(), this.page.getCapabilities()));
    }

    @Override
    public void showMessage(String eventPayload) {
        // The purchase event carries the current state and the three action flags, then the screen
        // is resumed.
        this.listener.reportPurchaseEvent(new AllLayersData(this.placementRequest), this.pageContainerUuid, eventPayload, this.screen.getState(), hasPurchaseAction(this.actionList), hasLoginAction(this.actionList), hasRegisterAction(this.actionList));
        this.screen.onResume();
    }

    @Override
    public void refresh() {
        // Removes the exact instances built in the constructor, so removal matches what hideScreen
        // added.
        this.pageContainerLauncher.removeListener(this.pageContainerListener);
        this.pageContainerNotifier.removeListener((PageContainerObserver) this.pageContainerObserver);
        this.inputInternalManager.removeListener(this.inputListener);
        this.surveyStore.removeListener(this.surveyListener);
    }

    @Override
    public void hideScreen() {
        // After registration, page-container, input and survey events call back into this handler.
        this.pageContainerLauncher.addListener(this.pageContainerListener);
        this.pageContainerNotifier.addListener((PageContainerObserver) this.pageContainerObserver);
        this.inputInternalManager.addListener(this.inputListener);
        this.surveyStore.addListener(this.surveyListener);
        int currentPageIndex = this.screen.getState();
        Integer intOrNull = this.pageIndex;
        // Finish and reset when this page has an index that differs from the current state; a null
        // or equal index gives stop and start. Example: pageIndex 1 with state 0 gives finish,
        // reset; with state 1 it gives stop, start. The on-show actions run after either branch.
        if (intOrNull != null && (intOrNull == null || currentPageIndex != intOrNull.intValue())) {
            this.screen.onFinish();
            this.screen.onReset();
        } else {
            this.screen.onStop();
            this.screen.onStart();
        }
        executeOnShowActions();
    }

    @Override
    public void clearScreen() {
        // Clearing isShown makes later onPause and onResume calls skip their reports for this
        // page.
        this.isShown = false;
        this.pageNavigationListener.reportPageClosed(new PageInfo(this.page.getPageUuid(), this.pageContainer.getPageContainerUuid(), this.page.getCapabilities()));
    }

    @Override
    @SuppressLint("Range")
    public void reset() {
        // The state must be above 0; at 0 or below it throws before anything is reported. Example:
        // state 2 reports the event with 2, then calls onProgress(2).
        int currentPageIndex = this.screen.getState();
        if (!(currentPageIndex > 0)) {
            throw new IllegalStateException("Try to do previous action on first page");
        }
        this.listener.reportPageContainerEvent(new AllLayersData(this.placementRequest), this.pageContainerUuid, currentPageIndex, hasPurchaseAction(this.actionList), hasLoginAction(this.actionList), hasRegisterAction(this.actionList));
        this.screen.onProgress(currentPageIndex);
    }

    @Override
    public void onPause() {
        // isResumed is cleared before the check, so it changes even when no report follows; a null
        // pageIndex always reports closed.
        this.isResumed = false;
        Integer intOrNull = this.pageIndex;
        // With a page index, only report when this page is the current one and shown
        if (intOrNull != null) {
            int currentPageIndex = this.screen.getState();
            if (intOrNull == null || intOrNull.intValue() != currentPageIndex || !this.isShown) {
                return;
            }
        }
        this.pageNavigationListener.reportPageClosed(new PageInfo(this.page.getPageUuid(), this.pageContainer.getPageContainerUuid(), this.page.getCapabilities()));
    }

    @Override
    public void onResume() {
        // Counter and value actions re-run on every resume, before the report check and whatever
        // its outcome.
        this.isResumed = true;
        executeCounterAndValueActions();
        Integer intOrNull = this.pageIndex;
        // With a page index, only report when this page is the current one and shown
        if (intOrNull != null) {
            int currentPageIndex = this.screen.getState();
            if (intOrNull == null || intOrNull.intValue() != currentPageIndex || !this.isShown) {
                return;
            }
        }
        this.pageNavigationListener.reportPageOpened(new PageInfo(this.page.getPageUuid(), this.pageContainer.getPageContainerUuid(), this.page.getCapabilities()));
    }

    /**
     * Receives every SurveyChoiceAction from the background scan, but from survey changes only
     * those for the changed question.
     */
    public interface SurveyChoiceListener {
        void onSurveyChoice(SurveyChoiceAction action);
    }
}
