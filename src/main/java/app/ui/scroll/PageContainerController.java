/*
 * Turns screen events into PagesListener callbacks and PageContainerNotifier calls. A displayed
 * container is stored and unpacked into moving pages, static pages, a shown primary page, a hidden
 * secondary page and navigation visibility. Activity start, activity result and page close go to
 * the notifier as scroll-ended, page-selected and scrolled events. Action lists are kept per layer
 * and page index.
 */
package app.ui.scroll;

import action.Action;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.ads.AnalyticsReporter;

import dynamic.config.DynamicConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageContainerController implements ScreenListener {
    /**
     * Replaced on each call to onPageContainerDisplayed.
     */
    private DynamicConfiguration.PageContainerWithMovingPages currentPageContainer;
    private final PagesListener screen;
    private final PageContainerNotifier pageContainerManager;
    /**
     * Layer, then page index, then an unmodifiable copy of that page's actions.
     */
    private final HashMap<PageLayer, Map<Integer, List<Action>>> actionsByLayer;

    public PageContainerController(PagesListener screen, PageContainerNotifier pageContainerHorizontalMultiPagesManager) {
        this.screen = screen;
        pageContainerManager = pageContainerHorizontalMultiPagesManager;
        this.actionsByLayer = new HashMap<>();
    }

    /**
     * Navigation is shown exactly when the container is marked animated.
     */
    private boolean isReadyToShow(DynamicConfiguration.PageContainerWithMovingPages pageContainer) {
        return pageContainer.getAnimated();
    }

    /**
     * Sends moving pages first, then static pages, then the primary page as shown and the
     * secondary page as hidden; a null primary or secondary page is skipped.
     */
    private void updateScreen(DynamicConfiguration.PageContainerWithMovingPages pageContainer) {
        screen.onPagesChanged(pageContainer.getMovingPages());
        screen.onPagesLoaded(pageContainer.getStaticPages());
        DynamicConfiguration.Page primaryPage = pageContainer.getPrimaryPage();
        if (primaryPage != null) {
            screen.onPageShown(primaryPage);
        }
        DynamicConfiguration.Page secondaryPage = pageContainer.getSecondaryPage();
        if (secondaryPage != null) {
            screen.onPageHidden(secondaryPage);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        pageContainerManager.onPageScrollEnded();
    }

    @Override
    @SuppressLint("Range")
    public void onPageClosed(DynamicConfiguration.PageContainerWithMovingPages pageContainer, int xPercent, int yPercent) {
        // The x and y percentages are passed on as proportion and absolutePosition.
        pageContainerManager.onPageScrolled(pageContainer, xPercent, yPercent);
    }

    @Override
    public void onOnBoardingSkipped(int stepIndex, AnalyticsReporter.OnBoardingEventType onBoardingSkipReason, String skipType, boolean loading) {
        // Only the loading flag reaches the screen; the step, reason and skip type are ignored.
        screen.onPageLoading(loading);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode) {
        // The request code is passed on as the selected page position.
        pageContainerManager.onPageSelected(requestCode);
    }

    @Override
    public void onPageContainerDisplayed(DynamicConfiguration.PageContainerWithMovingPages pageContainer) {
        currentPageContainer = pageContainer;
        updateScreen(pageContainer);
        screen.onNavigationVisible(isReadyToShow(pageContainer));
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public void setActions(PageLayer layer, Integer pageIndex, List<? extends Action> actions) {
        // The inner map is created the first time a layer gets actions.
        if (!actionsByLayer.containsKey(layer)) {
            actionsByLayer.put(layer, new HashMap<Integer, List<Action>>());
        }
        Map<Integer, List<Action>> pageActions = actionsByLayer.get(layer);
        // Copying before wrapping keeps later edits to the caller's list out of the stored one. A
        // repeat call for the same layer and index replaces the earlier list.
        List<Action> unmodifiableList = Collections.unmodifiableList(new ArrayList(actions));
        pageActions.put(pageIndex, unmodifiableList);
        actionsByLayer.put(layer, pageActions);
    }
}
