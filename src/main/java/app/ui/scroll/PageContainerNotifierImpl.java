/*
 * Sends each page event to every registered observer, in registration order. Listeners are
 * registered once each, and removing one that is not present does nothing.
 */
package app.ui.scroll;

import dynamic.config.DynamicConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class PageContainerNotifierImpl implements PageContainerNotifier {
    /**
     * Iterated directly by each event method, so an observer must not add or remove listeners
     * inside a callback; the ArrayList iterator would throw.
     */
    private final List<PageContainerNotifier.PageContainerObserver> observers = new ArrayList<>();

    @Override
    public void onPageSelected(int position) {
        for (PageContainerNotifier.PageContainerObserver observer : observers) {
            observer.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(DynamicConfiguration.PageContainerWithMovingPages pageContainer, int proportion, int absolutePosition) {
        for (PageContainerNotifier.PageContainerObserver observer : observers) {
            observer.onPageScrolled(pageContainer, proportion, absolutePosition);
        }
    }

    @Override
    public void onPageScrollEnded() {
        for (PageContainerNotifier.PageContainerObserver observer : observers) {
            observer.onPageScrollEnded();
        }
    }

    @Override
    public void addListener(PageContainerObserver listener) {
        // Duplicates are found with equals, so registering the same listener twice keeps one
        // entry.
        if (observers.contains(listener)) {
            return;
        }
        observers.add(listener);
    }

    @Override
    public void removeListener(PageContainerObserver listener) {
        // Removing a listener that was never added leaves the list unchanged.
        observers.remove(listener);
    }
}
