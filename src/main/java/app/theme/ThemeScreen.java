/*
 * View side of the theme screen, set by ThemeScreenPresenter from the banner config.
 */
package app.theme;

public interface ThemeScreen {

    void setButtonEnabled(boolean enabled);
    void setIconColor(int color);
    void setTitle(String title);
    void setBackgroundColor(int color);
}
