/*
 * Contract for broadcasting page scroll, scroll-end and selection events to registered observers.
 * The observer interface has the same three event methods, so an implementation can forward each
 * call unchanged.
 */
package app.ui.scroll;

import dynamic.config.DynamicConfiguration;

public interface PageContainerNotifier {

    void addListener(PageContainerObserver pageContainerObserver);

    void onPageScrollEnded();

    void onPageScrolled(DynamicConfiguration.PageContainerWithMovingPages pageContainer, int proportion, int absolutePosition);

    void onPageSelected(int position);

    void removeListener(PageContainerObserver pageContainerObserver);

    public interface PageContainerObserver {

        void onPageScrollEnded();

        void onPageScrolled(DynamicConfiguration.PageContainerWithMovingPages pageContainer, int proportion, int absolutePosition);

        void onPageSelected(int position);
    }
}
