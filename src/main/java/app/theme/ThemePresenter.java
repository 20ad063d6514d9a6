/*
 * Presenter contract for the theme screen, typed to ThemeScreen views.
 */
package app.theme;

import mvp.MvpView;

public interface ThemePresenter extends MvpView<ThemeScreen> {
}
