/*
 * Stamps each event it is applied to with the next value of an IndexCounter under
 * local_event_index.
 */
package app.analytics4;

import androidx.annotation.NonNull;

import app.torrelio.Preconditions;

class EventIndexParameter implements EventParameter {

    private final IndexCounter counter;

    EventIndexParameter(@NonNull IndexCounter counter) {
        Preconditions.checkNotNull(counter);
        this.counter = counter;
    }

    /**
     * Every apply call draws a fresh index, so applying it twice consumes two values.
     */
    @Override
    public void apply(AnalyticsEvent.Builder builder) {
        builder.putLong("local_event_index", counter.nextIndex());
    }
}
