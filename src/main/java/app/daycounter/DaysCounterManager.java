package app.daycounter;

/**
 * Counts the days the app has been used since the onboarding ended.
 */
public interface DaysCounterManager {

    int getDaysCount();
}
