/*
 * Presenter contract bound to a BannerView that handles a click on the discover banner.
 */
package app.explore;

import mvp.MvpView;

public interface ExploreBannerPresenter extends MvpView<BannerView> {
    void onDiscoverClicked();
}
