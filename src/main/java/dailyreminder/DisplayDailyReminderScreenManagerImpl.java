/*
 * Decides whether the daily reminder prompt should be shown, based on three conditions that must
 * all hold: the reminder is off, fewer than three days are counted, and the prompt has not been
 * dismissed. The dismissed flag is kept only in this object's memory, so a new instance starts out
 * showing the prompt again.
 */
package dailyreminder;

import app.daycounter.DaysCounterManager;
import app.reminder.ReminderManager;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayDailyReminderScreenManagerImpl implements DisplayDailyReminderScreenManager {
    private final ReminderManager dailyReminderManager;
    private final DaysCounterManager daysCounterManager;
    /**
     * Starts as true; dismissPrompt sets it to false, and no code here sets it back.
     */
    private boolean promptEnabled;

    public DisplayDailyReminderScreenManagerImpl(ReminderManager dailyReminderManager, DaysCounterManager daysCounterManager) {
        Intrinsics.checkNotNullParameter(dailyReminderManager, "dailyReminderManager");
        Intrinsics.checkNotNullParameter(daysCounterManager, "daysCounterManager");
        this.dailyReminderManager = dailyReminderManager;
        this.daysCounterManager = daysCounterManager;
        this.promptEnabled = true;
    }

    public void dismissPrompt() {
        this.promptEnabled = false;
    }

    public boolean shouldShowPrompt() {
        // Example: reminder off, a count of 2 and not dismissed gives true; a count of 3, an
        // enabled reminder or an earlier dismissPrompt each give false.
        return !this.dailyReminderManager.isEnabled() && this.daysCounterManager.getDaysCount() < 3 && this.promptEnabled;
    }


}
