package app.review;

/**
 * Notifies moments when an in-app review prompt can be requested.
 */
public interface ReviewTrigger {

    /**
     * Events that may lead to a review prompt; see ReviewRequester.onTrigger.
     */
    enum Trigger {
        HOME_SCREEN_LAUNCHED,
        SESSION_COMPLETED,
        SOUNDSCAPE_LIKED,
    }

    /**
     * Notifies that an event has been triggered.
     *
     * The implementation can decide to request an in-app review prompt.
     */
    void onTrigger(Trigger from);
}
