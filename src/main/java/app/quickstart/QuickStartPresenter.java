/*
 * Presenter contract for the quick-start screen, bound to a QuickStartView and reacting to its
 * clicks and selections.
 */
package app.quickstart;

import catalog.Objective;
import catalog.QuickStart;

import mvp.MvpView;

public interface QuickStartPresenter extends MvpView<QuickStartView> {
    void onQuickStartFinished(QuickStart quickStart);

    void onFlowStateClicked();

    void onCatalogFlowClicked();

    void onPremiumBannerClicked();

    void onObjectiveSelected(Objective objective);
}
