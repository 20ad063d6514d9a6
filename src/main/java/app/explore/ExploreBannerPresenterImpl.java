/*
 * Presenter for the explore banner. A discover click is forwarded to the attached BannerView for
 * navigation. It is then reported through the injected analytics sender with the
 * premium-banner-discover source.
 */
package app.explore;

import app.analytics3.AnalyticsEvents;
import kotlin.jvm.internal.Intrinsics;
import mvp.BasePresenter;

public final class ExploreBannerPresenterImpl extends BasePresenter<BannerView> implements ExploreBannerPresenter {
    private final AnalyticsEvents analyticsEventSender;

    public ExploreBannerPresenterImpl(AnalyticsEvents analyticsEventSender) {
        super();
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        this.analyticsEventSender = analyticsEventSender;
    }

    @Override // app.explore.ExploreBannerPresenter
    public void onDiscoverClicked() {
        BannerView view = getView();
        // A view must be attached before a click arrives. With none, checkNotNull throws, so
        // neither navigation nor the analytics event happens.
        Intrinsics.checkNotNull(view);
        view.navigateToDiscover();
        this.analyticsEventSender.onBannerShown(AnalyticsEvents.BannerSource.PREMIUM_BANNER_DISCOVER);
    }
}
