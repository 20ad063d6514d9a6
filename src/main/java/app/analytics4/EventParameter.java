package app.analytics4;

/**
 * One contribution to an event, written into a builder by apply.
 */
public interface EventParameter {
    void apply(AnalyticsEvent.Builder builder);
}
