/*
 * Drives the daily reminder screen. On attach it pushes the enabled flag, the reminder time and
 * the days for the user's first goal into the view, dismisses the prompt, and registers a listener
 * on the reminder manager so that reminder events redraw the screen. Detach unregisters that same
 * listener instance. The toggle and time-picker actions write through the reminder manager, and
 * the toggle also reports analytics. Every view access asserts non-null, so user callbacks must
 * arrive only between attachView and detachView.
 */
package dailyreminder;

import app.analytics3.AnalyticsEvents;
import app.goals.UserProfileStore;
import app.reminder.ReminderManager;
import app.time.TimeProvider;

import kotlin.jvm.internal.Intrinsics;

import catalog.Objective;

import goal.GoalType;

import java.util.Calendar;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import mvp.BasePresenter;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DailyReminderScreenPresenter extends BasePresenter<DailyReminderView> implements DailyReminderPresenter {
    private final ReminderManager dailyReminderManager;
    private final DisplayDailyReminderScreenManager displayScreenManager;
    private final TimeProvider timeProvider;
    private final AnalyticsEvents analyticsEventSender;
    private final UserProfileStore userProfileRepository;
    /**
     * Kotlin's lazy caches the first value, so addListener and removeListener both receive one
     * listener object; a fresh object on detach would leave the registered one in place.
     */
    private final Lazy screenListener;

    public DailyReminderScreenPresenter(ReminderManager reminderManager, DisplayDailyReminderScreenManager displayScreenManager, TimeProvider timeProvider, AnalyticsEvents analyticsEventSender, UserProfileStore userProfileRepository) {
        super();
        Intrinsics.checkNotNullParameter(reminderManager, "dailyReminderManager");
        Intrinsics.checkNotNullParameter(displayScreenManager, "displayDailyReminderScreenManager");
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");
        Intrinsics.checkNotNullParameter(analyticsEventSender, "analyticsEventSender");
        Intrinsics.checkNotNullParameter(userProfileRepository, "userProfileRepository");
        this.dailyReminderManager = reminderManager;
        this.displayScreenManager = displayScreenManager;
        this.timeProvider = timeProvider;
        this.analyticsEventSender = analyticsEventSender;
        this.userProfileRepository = userProfileRepository;
        screenListener =
                LazyKt.lazy(
                        new Function0<ReminderManager.ReminderListener>() {
                            @Override
                            public final ReminderManager.ReminderListener invoke() {
                                return lazyCreateListener(DailyReminderScreenPresenter.this);
                            }
                        });
    }

    private final ReminderManager.ReminderListener createListener(){
        return new ReminderManager.ReminderListener() {
            @Override
            public void onReminder() {
                DailyReminderScreenPresenter.this.refreshScreen();
            }
        };
    }
    private final ReminderManager.ReminderListener getListener() {
        return (ReminderManager.ReminderListener) screenListener.getValue();
    }
    /**
     * Reads the enabled flag, the time and the goals fresh on each call, then fetches and
     * null-checks the view again before each setter.
     */
    private final void refreshScreen() {
        boolean enabled = this.dailyReminderManager.isEnabled();
        Calendar calendar = reminderCalendar();

        DailyReminderView view = this.getView();
        Intrinsics.checkNotNull(view);
        view.setEnabled(enabled);
        view = this.getView();
        Intrinsics.checkNotNull(view);
        view.setTimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        view = this.getView();
        Intrinsics.checkNotNull(view);
        // CollectionsKt.first throws NoSuchElementException on an empty list, so this needs at
        // least one stored goal, and its first element must be a GoalType.
        List goals = userProfileRepository.getItems();
        view.setDays(Objective.Companion.fromCategory(((GoalType) CollectionsKt.first(goals)).toDomainType()));
    }
    @Override
    public void detachView(DailyReminderView screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);
        this.dailyReminderManager.removeListener(this.getListener());
    }
    @Override
    public void attachView(DailyReminderView screen) {
            Intrinsics.checkNotNullParameter(screen, "screen");
            super.attachView(screen);

           // The screen is drawn before the listener is added, so the first render never depends
           // on a reminder event; with the shown prompt manager, dismissPrompt makes
           // shouldShowPrompt return false from then on.
           this.refreshScreen();
            this.displayScreenManager.dismissPrompt();
            this.dailyReminderManager.addListener(this.getListener());
    }


    public void onBackPressed() {
        DailyReminderView view = this.getView();
        Intrinsics.checkNotNull(view);
        view.close();
    }

    public void onDoneClicked() {
        DailyReminderView view = this.getView();
        Intrinsics.checkNotNull(view);
        view.close();
    }

    /**
     * A stored time of -1 gives today at 00:00, with seconds and milliseconds taken from the
     * current time. Any other value is used as epoch milliseconds, for example a stored 21:30
     * yields hour 21 and minute 30.
     */
    private Calendar reminderCalendar() {
        long time = this.dailyReminderManager.getReminderTime();
        Calendar calendar = Calendar.getInstance();
        // -1 means no reminder time has been set yet
        if (time == -1L) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        } else {
            calendar.setTimeInMillis(time);
        }
        return calendar;
    }

    public void onTimePickerOpened() {
        Calendar calendar = reminderCalendar();
        DailyReminderView view = this.getView();
        Intrinsics.checkNotNull(view);
        view.showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void onToggleClicked() {
        if (!this.dailyReminderManager.isEnabled()) {
            // When the reminder is off, it is set to the current time; otherwise it is
            // deactivated.
            this.dailyReminderManager.setReminderTime(this.timeProvider.currentTimeMillis());
        } else {
            this.dailyReminderManager.deactivate();
        }

        // The flag sent is read after the change, so it reports the resulting state and not the
        // state before the click.
        this.analyticsEventSender.onDailyReminderActivated(
                AnalyticsEvents.ReminderSource.APP_LAUNCH,
                this.dailyReminderManager.isEnabled()
        );
        this.refreshScreen();
    }

    public void onTimeSelected(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date and the current seconds and milliseconds, replacing only hour and
        // minute, for example choosing 7:05 gives today at 07:05:ss. It does not redraw the view
        // itself; the screen changes only if the reminder manager calls the registered listener.
        calendar.setTimeInMillis(this.timeProvider.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        this.dailyReminderManager.setReminderTime(calendar.getTimeInMillis());
    }

    /**
     * Static helper that the lazy initializer calls to build the listener for the given presenter.
     */
    public static final ReminderManager.ReminderListener lazyCreateListener(DailyReminderScreenPresenter screenPresenter) {
        return screenPresenter.createListener();
    }
    /**
     * Static entry that redraws the given presenter's screen; it has the same view and goal
     * preconditions as refreshScreen.
     */
    public static final void onReminderChanged(DailyReminderScreenPresenter screenPresenter) {
        screenPresenter.refreshScreen();
    }

}
