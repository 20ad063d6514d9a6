/*
 * Screen-side events that PageContainerController implements and forwards to the page listener and
 * the notifier.
 */
package app.ui.scroll;

import action.Action;

import android.app.Activity;

import app.ads.AnalyticsReporter;

import dynamic.config.DynamicConfiguration;

import java.util.List;

public interface ScreenListener {

    void onActivityResult(Activity activity, int requestCode);

    void onActivityStarted(Activity activity);

    void onOnBoardingSkipped(int stepIndex, AnalyticsReporter.OnBoardingEventType onBoardingSkipReason, String skipType, boolean loading);

    void onPageClosed(DynamicConfiguration.PageContainerWithMovingPages pageContainer, int xPercent, int yPercent);

    void onPageContainerDisplayed(DynamicConfiguration.PageContainerWithMovingPages pageContainer);

    /**
     * Stores the actions for one page of one layer, replacing any list stored earlier for that
     * pair.
     */
    void setActions(PageLayer layer, Integer pageIndex, List<? extends Action> actions);
}
