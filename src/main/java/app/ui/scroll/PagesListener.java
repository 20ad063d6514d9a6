package app.ui.scroll;

import dynamic.config.DynamicConfiguration;

import java.util.List;

/**
 * Receives page-list changes, shown and hidden pages, loading state and navigation visibility, all
 * pushed by PageContainerController.
 */
public interface PagesListener {

    void onNavigationVisible(boolean visible);

    void onPageHidden(DynamicConfiguration.Page page);

    void onPageLoading(boolean loading);

    void onPageShown(DynamicConfiguration.Page page);

    void onPagesChanged(List<DynamicConfiguration.Page> pages);

    void onPagesLoaded(List<DynamicConfiguration.Page> pages);
}
