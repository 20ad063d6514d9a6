/*
 * Builds the two halves of one single-page container: a SolleVikActionExecutor that runs page
 * actions, and a ScreenLoader that shows the page layout through an ActionInstaller. The caller's
 * PageContainerListener is wrapped twice, once as the executor's add-on through PageEventAdapter
 * and once as the installer's add-on through ActionEventAdapter, so every page event ends up at
 * that one listener. Most collaborators come from TorreLio.Companion's shared accessors. Both
 * halves get the same placement request and container uuid.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view;

import android.app.Activity;
import android.view.ViewGroup;

import action.Action;
import action.WaitAction;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import dynamic.config.DynamicConfiguration;

import app.sollevik.image.SolleVikActionExecutor;
import app.sollevik.image.PageExecutor;

import app.torrelio.TorreLio;

import inflater.ScreenInflater;

import app.inapp.action.ActionInstaller;

import app.factory.NavigationFlow;

import app.operation.OperationTracker;
import app.operation.OperationTrackerFactory;

import placement.PlacementRequest;

import screen.ScreenLoader;

public final class SinglePageContainer {
    /**
     * The executor built in the constructor; the ScreenLoader's ActionInstaller runs its actions
     * through this same instance.
     */
    private final PageExecutor pageController;
    private final ScreenLoader pageView;

    public SinglePageContainer(Activity activity, PlacementRequest placementRequest, NavigationFlow layerNavigationFlow, PageContainerListener addOn, ViewGroup container, ScreenInflater screenInflater, DynamicConfiguration.SinglePageContainer pageContainer) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(placementRequest, "placementRequest");
        Intrinsics.checkNotNullParameter(layerNavigationFlow, "layerNavigationFlow");
        Intrinsics.checkNotNullParameter(addOn, "addOn");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(screenInflater, "screenInflater");
        Intrinsics.checkNotNullParameter(pageContainer, "pageContainer");
        // One tracker is made from the navigation flow and handed to both the executor and the
        // installer, so both record their operations with it.
        OperationTracker operationTracker = OperationTrackerFactory.instance.create(layerNavigationFlow);
        TorreLio.Companion accessors = TorreLio.Companion;
        // Besides the shared services, the executor gets the activity, the container view, the
        // page-event adapter, a SkuInAppProvider for billing lookups, the placement request and
        // the container uuid.
        PageExecutor pageExecutor = new SolleVikActionExecutor(activity, accessors.sharedAccountDelegate(), accessors.sharedStateSynchronizer(), createPageEventListener(addOn), accessors.sharedAdsRewardDelegate(), accessors.sharedBaseConfig(), accessors.sharedBillingDelegate(), container, accessors.sharedEventBus(), accessors.sharedImageLoader(), accessors.sharedImageImporter(), accessors.sharedImageCatalog(), new SkuInAppProvider(), accessors.sharedStateMachine(), accessors.sharedFeedbackUi(), operationTracker, accessors.sharedNotifications(), accessors.sharedTimer(), accessors.sharedRules(), accessors.sharedListener(), accessors.sharedCloudSync(), accessors.sharedExperiments(), accessors.sharedOffers(), accessors.sharedPrefsStore(), accessors.sharedNavigator(), placementRequest, pageContainer.getPageContainerUuid());
        this.pageController = pageExecutor;
        // The installer wraps the executor just built and the action-event adapter. ScreenLoader
        // then gets the page and its layout content from the same pageContainer config.
        this.pageView = new ScreenLoader(new ActionInstaller(activity, pageExecutor, createActionEventListener(addOn), accessors.sharedListener(), container, new ActionSkuInAppProvider(), accessors.sharedImageCatalog(), operationTracker, accessors.sharedPrefsStore(), accessors.sharedNavigator(), accessors.sharedOffers(), placementRequest, pageContainer.getPageContainerUuid()), container, accessors.sharedNavigator(), screenInflater, pageContainer, pageContainer.getPage(), pageContainer.getPage().getPageLayoutContent());
    }

    private final SolleVikActionExecutor.AddOn createPageEventListener(PageContainerListener listener) {
        return new PageEventAdapter(listener);
    }

    private final ActionInstaller.AddOn createActionEventListener(PageContainerListener listener) {
        return new ActionEventAdapter(listener);
    }

    public final PageExecutor getPageController() {
        return this.pageController;
    }

    public final ScreenLoader getPageView() {
        return this.pageView;
    }

    /**
     * Implemented by the caller and reached only through the two adapters. getInputValue answers
     * text lookups by input image index; the other methods receive events.
     */
    public interface PageContainerListener {
        String getInputValue(int inputImageIndex);

        void onAction(Action action);

        void onDelayedActionScheduled(WaitAction action, PageExecutor.ExecutionContext executionContext);

        void onLoadingChanged(boolean isLoading);

        void onPageClosed(boolean isRemoteClosed);

        void onUrlOpened(String url);

        void onVideoReaderAttached(SolleVikVideoReaderView solleVikVideoReaderView);
    }
}
