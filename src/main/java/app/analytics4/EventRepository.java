/*
 * Storage contract for events kept between flushes: append, empty and read all.
 */
package app.analytics4;

import java.util.List;

interface EventRepository {

    void add(AnalyticsEvent event);

    void clear();

    List<AnalyticsEvent> get();

}
