/*
 * Presenter contract bound to an ExploreTagView2 that receives one loaded ExploreTag at a time.
 */
package app.explore;

import mvp.MvpView;

public interface ExploreCellPresenter extends MvpView<ExploreTagView2> {
    void onTagLoaded(ExploreTag exploreTag);
}
