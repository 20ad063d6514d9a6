package app.analytics4;

import java.util.List;

interface EventSender {
    /**
     * Takes one batch of events per call.
     */
    void send(List<AnalyticsEvent> eventList);
}
