/*
 * Callbacks the home view raises for tab selection, tab visibility and loading state.
 */
package home;

public interface HomeViewListener {

    boolean isTabSelected();
    void onTabSelected(HomeTab selectedTab);

    void onTabsShown();
    void onTabsHidden();

    void setLoading(boolean isLoading);

}
