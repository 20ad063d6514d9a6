/*
 * Builds the page view and its installer for one page of a horizontal multi-page container, and
 * hands them to the caller through two getters. The view is created first, because the installer
 * takes that same instance, along with the same container, placement request, container UUID and
 * one operation tracker. Four small adapter factories turn each narrow callback interface that the
 * view or installer expects into plain calls on the host's AddOn, so the host implements one
 * interface for both objects. Nothing changes after construction.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view;

import action.Action;
import action.WaitAction;
import app.ads.AnalyticsReporter.OnBoardingEventType;
import app.ads.AnalyticsReporter.UserActionType;
import app.ads.InAppProduct;
import app.sollevik.image.SolleVikActionExecutor;
import app.sollevik.image.PageExecutor;
import app.torrelio.TorreLio;
import app.inapp.action.ActionInstaller;
import app.inapp.action.InstallationCallback;
import app.factory.NavigationFlow;
import app.operation.OperationTracker;
import app.operation.OperationTrackerFactory;
import placement.PlacementRequest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

import java.util.List;

/**
 * Wires one page of a horizontal multi-page container. It builds the page view, exposed as the
 * PageExecutor, and an installer, exposed as the InstallationCallback. Every host-facing callback
 * from both is routed to the single AddOn passed in; all other dependencies are pulled from
 * TorreLio.
 */
public final class HorizontalMultiPagesPageComponents {

    /**
     * Declared as ActionInstaller but holds the HorizontalMultiPagesPageViewInstaller built in the
     * constructor, and is only handed out through getInstallationCallback.
     */
    private final ActionInstaller installationCallback;
    private final Integer pageIndex;
    private final PageExecutor pageExecutor;

    public HorizontalMultiPagesPageComponents(Activity activity,
                                              PlacementRequest placementRequest,
                                              NavigationFlow layerNavigationFlow,
                                              AddOn addOn,
                                              ViewGroup container,
                                              String pageContainerUuid,
                                              Integer pageIndex) {
        this.pageIndex = pageIndex;
        // One tracker is created from the navigation flow and passed to both the view and the
        // installer, so both work with the same tracker instance.
        OperationTracker operationTracker = OperationTrackerFactory.instance.create(layerNavigationFlow);
        // Built before the installer, which receives this instance as its page executor. Most
        // collaborators come from TorreLio's shared accessors, read once here at construction.
        HorizontalMultiPagesPageView pageExecutor = new HorizontalMultiPagesPageView(
                activity,
                TorreLio.Companion.sharedAccountDelegate(),
                TorreLio.Companion.sharedStateSynchronizer(),
                createSolleVikAddOn(addOn),
                TorreLio.Companion.sharedAdsRewardDelegate(),
                TorreLio.Companion.sharedBaseConfig(),
                TorreLio.Companion.sharedBillingDelegate(),
                container,
                TorreLio.Companion.sharedEventBus(),
                TorreLio.Companion.sharedDownloads(),
                TorreLio.Companion.sharedImageLoader(),
                TorreLio.Companion.sharedImageCatalog(),
                new SolleVikActionExecutor.InAppProvider() {
                    // Calls sharedInAppProvider() on every lookup instead of holding a provider
                    // reference, so each SKU is resolved through whatever the shared accessor
                    // returns at that moment.
                    @Override
                    public InAppProduct getBillingProduct(String sku) {
                        return TorreLio.Companion.sharedInAppProvider().getInApp(sku);
                    }
                },
                TorreLio.Companion.sharedStateMachine(),
                TorreLio.Companion.sharedFeedbackUi(),
                operationTracker,
                TorreLio.Companion.sharedNotifications(),
                TorreLio.Companion.sharedTimer(),
                TorreLio.Companion.sharedRules(),
                TorreLio.Companion.sharedListener(),
                TorreLio.Companion.sharedCloudSync(),
                TorreLio.Companion.sharedExperiments(),
                TorreLio.Companion.sharedOffers(),
                TorreLio.Companion.sharedPrefsStore(),
                createNextActionExecutor(addOn),
                TorreLio.Companion.sharedNavigator(),
                placementRequest,
                pageContainerUuid
        );
        this.pageExecutor = pageExecutor;
        // Unlike the view, the installer also gets the fade-on-scroll adapter and the page index.
        this.installationCallback = new HorizontalMultiPagesPageViewInstaller(
                activity,
                pageExecutor,
                createInstallerAddOn(addOn),
                TorreLio.Companion.sharedInAppDialogs(),
                TorreLio.Companion.sharedListener(),
                container,
                operationTracker,
                placementRequest,
                pageContainerUuid,
                new ActionInstaller.SkuProvider() {
                    // Same per-call SKU lookup as the view's provider, adapted to the installer's
                    // SkuProvider interface.
                    @Override
                    public InAppProduct lookupSku(String sku) {
                        return TorreLio.Companion.sharedInAppProvider().getInApp(sku);
                    }
                },
                TorreLio.Companion.sharedImageCatalog(),
                TorreLio.Companion.sharedPrefsStore(),
                TorreLio.Companion.sharedNavigator(),
                TorreLio.Companion.sharedOffers(),
                createFadeOnScrollListener(addOn),
                pageIndex
        );
    }

    /**
     * Adapts the view's AddOn: loading state, string lookup and URL opening pass straight through,
     * while user-action events are translated into on-boarding events before they reach the host.
     */
    private final SolleVikActionExecutor.AddOn createSolleVikAddOn(final HorizontalMultiPagesPageComponents.AddOn addOn) {
        return (SolleVikActionExecutor.AddOn) new SolleVikActionExecutor.AddOn() {
            @Override
            public void setLoading(boolean isLoading) {
                addOn.setLoading(isLoading);
            }

            @Override
            public String getText(int i) {
                return addOn.getText(i);
            }

            @Override
            public void openUrl(String url) {
                addOn.openUrl(url);
            }

            // Maps the close reason to the matching on-boarding event, OTHER when none fits
            @Override
            public void onAddOnEvent(UserActionType type, String description, boolean closeOne) {
                // BUY_COMPLETED is checked first; RETURN_TO_APP_BUTTON_CLICKED and
                // CLOSE_BUTTON_CLICKED both become ON_BOARDING_SKIP_CLICKED; the login and
                // register types map one-to-one. Example: CLOSE_BUTTON_CLICKED with description
                // "x" and closeOne true becomes onBoardingEvent(ON_BOARDING_SKIP_CLICKED, "x",
                // true), with the other two arguments unchanged.
                addOn.onBoardingEvent(type != UserActionType.BUY_COMPLETED ? (type == UserActionType.RETURN_TO_APP_BUTTON_CLICKED || type == UserActionType.CLOSE_BUTTON_CLICKED) ? OnBoardingEventType.ON_BOARDING_SKIP_CLICKED : type == UserActionType.OFFER_PREMIUM_PASS_COMPLETED ? OnBoardingEventType.ON_BOARDING_OFFER_PREMIUM_PASS_COMPLETED : type == UserActionType.LOGIN_COMPLETED ? OnBoardingEventType.LOGIN_COMPLETED : type == UserActionType.LOGIN_WITH_FACEBOOK_COMPLETED ? OnBoardingEventType.LOGIN_WITH_FACEBOOK_COMPLETED : type == UserActionType.LOGIN_WITH_APPLE_COMPLETED ? OnBoardingEventType.LOGIN_WITH_APPLE_COMPLETED : type == UserActionType.REGISTER_COMPLETED ? OnBoardingEventType.REGISTER_COMPLETED : type == UserActionType.REGISTER_WITH_FACEBOOK_COMPLETED ? OnBoardingEventType.REGISTER_WITH_FACEBOOK_COMPLETED : type == UserActionType.REGISTER_WITH_APPLE_COMPLETED ? OnBoardingEventType.REGISTER_WITH_APPLE_COMPLETED : OnBoardingEventType.OTHER : OnBoardingEventType.ON_BOARDING_BUY_COMPLETED, description, closeOne);
            }
        };
    }

    /**
     * Forwards the installer's fade-on-scroll view unchanged to the host.
     */
    private final HorizontalMultiPagesPageViewInstaller.FadeOnScrollListener createFadeOnScrollListener(final HorizontalMultiPagesPageComponents.AddOn addOn) {
        return (HorizontalMultiPagesPageViewInstaller.FadeOnScrollListener) new HorizontalMultiPagesPageViewInstaller.FadeOnScrollListener() {
            @Override
            public void onFadeOnScroll(View view) {
                addOn.onFadeOnScroll(view);
            }
        };
    }

    /**
     * Adapts the installer's AddOn: video reader binding, wait actions with their execution
     * context, and untargeted actions are forwarded to the host unchanged.
     */
    private final ActionInstaller.AddOn createInstallerAddOn(final HorizontalMultiPagesPageComponents.AddOn addOn) {
        return (ActionInstaller.AddOn) new ActionInstaller.AddOn() {
            @Override
            public void bindVideoReader(SolleVikVideoReaderView solleVikVideoReaderView) {
                addOn.bindVideoReader(solleVikVideoReaderView);
            }

            @Override
            public void handleAddOnAction(WaitAction waitAction, PageExecutor.ExecutionContext executionContext) {
                addOn.handleAddOnAction(waitAction, executionContext);
            }

            @Override
            public void handleUntargeted(Action action) {
                addOn.handleUntargeted(action);
            }
        };
    }

    /**
     * Adapts the view's navigation callbacks: close, event payloads and open-page requests, with
     * deep link, URI options, transition and index, go to the host unchanged.
     */
    private final HorizontalMultiPagesPageView.NextActionExecutor createNextActionExecutor(final HorizontalMultiPagesPageComponents.AddOn addOn) {
        return (HorizontalMultiPagesPageView.NextActionExecutor) new HorizontalMultiPagesPageView.NextActionExecutor() {
            @Override
            public void closePage() {
                addOn.closePage();
            }

            @Override
            public void sendEvent(String eventPayload) {
                addOn.sendEvent(eventPayload);
            }

            @Override
            public void openPage(String deepLink, List<String> uriOptions, String transition, Integer index) {
                addOn.openPage(deepLink, uriOptions, transition, index);
            }
        };
    }

    /**
     * Returns the view built in the constructor; it is the same instance the installer was given.
     */
    public final PageExecutor getPageExecutor() {
        return this.pageExecutor;
    }

    /**
     * Returns the installer; the same object is typed as ActionInstaller inside this class.
     */
    public final InstallationCallback getInstallationCallback() {
        return this.installationCallback;
    }

    /**
     * Implemented by the host; every adapter in this class forwards into one of these methods, so
     * one implementation serves both the view and the installer.
     */
    public interface AddOn {
        /**
         * Receives the mapped on-boarding event; elementId carries the view's description and
         * isMandatory its closeOne flag.
         */
        void onBoardingEvent(OnBoardingEventType event, String elementId, boolean isMandatory);

        void closePage();

        String getText(int stringRes);

        void setLoading(boolean isLoading);

        void sendEvent(String eventPayload);

        void onFadeOnScroll(View view);

        void openPage(String deepLink, List<String> uriOptions, String transition, Integer index);

        void openUrl(String url);

        void handleAddOnAction(WaitAction action, PageExecutor.ExecutionContext executionContext);

        void handleUntargeted(Action action);

        void bindVideoReader(SolleVikVideoReaderView solleVikVideoReaderView);
    }
}
