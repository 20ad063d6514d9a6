package app.analytics4;

import java.util.List;

interface EventSender {
    /**
     * Takes one batch of events per call; onNotSent runs when the batch did not reach the server.
     */
    void send(List<AnalyticsEvent> eventList, Runnable onNotSent);
}
