/*
 * MVP view contract for the home screen, with HomeViewListener as its listener type.
 */
package home;

import mvp.MvpView;

public interface HomeView extends MvpView<HomeViewListener> {

    void hideTabs();
    void showTabs();

    void refresh();
    void showProfile();

}
