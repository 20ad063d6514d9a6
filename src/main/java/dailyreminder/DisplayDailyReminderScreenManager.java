/*
 * Decides whether the daily reminder prompt should be shown, and lets callers dismiss it.
 */
package dailyreminder;

public interface DisplayDailyReminderScreenManager {
    boolean shouldShowPrompt();

    void dismissPrompt();
}
