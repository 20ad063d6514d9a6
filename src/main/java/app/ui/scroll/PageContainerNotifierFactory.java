/*
 * Each call returns a new notifier with its own empty observer list.
 */
package app.ui.scroll;

public final class PageContainerNotifierFactory {

    public final PageContainerNotifier createNotifier() {
        return new PageContainerNotifierImpl();
    }
}
