/*
 * Drives the daily reminder screen from a ReminderManager. Attaching a view pushes the current
 * enabled flag and reminder hour and minute to it, then subscribes a lazily created listener that
 * repeats that push whenever the manager fires a reminder event; detaching unsubscribes the same
 * listener. User actions become manager calls (enable at the current time, disable, set a chosen
 * time) and analytics events. Methods that touch the view need one attached and fail a non-null
 * check otherwise.
 */
package reminder;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;

import app.analytics3.AnalyticsEvents;
import app.reminder.ReminderManager;
import app.time.TimeProvider;

import java.util.Calendar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import mvp.BasePresenter;

public final class ReminderPresenterImpl extends BasePresenter<ReminderView> implements ReminderPresenter {
    private final ReminderManager reminderManager;
    private final TimeProvider timeProvider;
    private final AnalyticsEvents analyticsSender;
    /**
     * Lazy so that attach and detach hand the manager the same listener instance, letting
     * removeListener match the one that was added.
     */
    private final Lazy<ReminderManager.ReminderListener> listenerHolder;

    public ReminderPresenterImpl(ReminderManager dailyReminderManager,
                                 TimeProvider timeProvider,
                                 AnalyticsEvents analyticsEventSender) {
        Intrinsics.checkNotNullParameter(dailyReminderManager, "dailyReminderManager");
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        this.reminderManager = dailyReminderManager;
        this.timeProvider = timeProvider;
        this.analyticsSender = analyticsEventSender;
        Function0<ReminderManager.ReminderListener> lazyInitializer = new Function0<ReminderManager.ReminderListener>() {
            @Override
            public final ReminderManager.ReminderListener invoke() {
                return ReminderPresenterImpl.this.createListener();
            }
        };
        this.listenerHolder = LazyKt.lazy(lazyInitializer);
    }

    private final ReminderManager.ReminderListener createListener() {
        return new ReminderManager.ReminderListener() {
            @Override
            public void onReminder() {
                // The listener is subscribed only after a view is attached and is removed on
                // detach, so a view is expected here.
                ReminderPresenterImpl.this.refreshView();
            }
        };
    }

    private final ReminderManager.ReminderListener getListener() {
        return listenerHolder.getValue();
    }

    private final void refreshView() {
        boolean isActive = reminderManager.isEnabled();
        Calendar calendar = reminderCalendar();

        ReminderView view = this.getView();
        Intrinsics.checkNotNull(view);
        ReminderView screen = view;
        screen.setEnabled(isActive);
        screen.setTime(calendar.get(HOUR_OF_DAY), calendar.get(MINUTE));
    }

    private Calendar reminderCalendar() {
        long reminderTime = reminderManager.getReminderTime();
        // Starts from now, so in the -1 case only hour and minute are reset; the date and seconds
        // stay current, which is harmless since only hour and minute are read.
        Calendar calendar = Calendar.getInstance();
        // -1 means no reminder time has been set yet; show midnight
        if (reminderTime == -1L) {
            calendar.set(HOUR_OF_DAY, 0);
            calendar.set(MINUTE, 0);
        }
        else
            calendar.setTimeInMillis(reminderTime);
        return calendar;
    }

    @Override
    public boolean onReminderToggled(boolean enabled) {
        // Turning on only opens the picker and returns true; turning off returns false and changes
        // nothing here.
        if (enabled) {
            ReminderView screen = this.getView();
            Intrinsics.checkNotNull(screen);
            screen.showTimePicker();
            return true;
        }
        return false;
    }

    @Override
    public void onTimeRefresh() {
        Calendar calendar = reminderCalendar();
        ReminderView screen = getView();
        Intrinsics.checkNotNull(screen);
        screen.updateTime(calendar.get(HOUR_OF_DAY), calendar.get(MINUTE));
    }

    @Override
    public void onDailyToggle() {
        boolean wasEnabled = reminderManager.isEnabled();
        ReminderManager manager = this.reminderManager;
        // Flips the manager's state: when off, enabling stores the current time as the reminder
        // time; when on, it deactivates.
        if (!wasEnabled) {
            manager.setReminderTime(timeProvider.currentTimeMillis());
        }
        else
            manager.deactivate();
        // The analytics flag is the new state, the negation of the value read before the change.
        analyticsSender.onDailyReminderActivated(AnalyticsEvents.ReminderSource.PROFILE, !wasEnabled);
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // Keeps today's date from the time provider and replaces only hour and minute, so with now
        // 14:05:37 and 8:15 the result is 08:15:37 today, even though that time has passed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeProvider.currentTimeMillis());
        calendar.set(HOUR_OF_DAY, hour);
        calendar.set(MINUTE, minute);
        reminderManager.setReminderTime(calendar.getTimeInMillis());
    }

    @Override
    public void attachView(ReminderView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        // Super first so getView inside refreshView sees the new screen; refreshing before
        // subscribing shows the current state before any event arrives.
        super.attachView(screen);
        refreshView();
        reminderManager.addListener(getListener());
    }

    @Override
    public void detachView(ReminderView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);
        reminderManager.removeListener(getListener());
    }

    @Override
    public void onReset() {
        ReminderView screen = getView();
        Intrinsics.checkNotNull(screen);
        screen.hideTimePicker();
        analyticsSender.onDailyFlowDetailsOpened();
    }
}
