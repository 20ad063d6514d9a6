/*
 * Builds the reminder dialog and manager from the app graph held by `FlowApp.Companion`.
 * `createDialog` passes the context, notification channel manager, user profile store and
 * analytics events to `ReminderDialogImpl`. `createManager` combines a private preferences file
 * named `daily_reminder`, a new alarm from `createAlarm` and the time provider into
 * `ReminderManagerImpl`. Each call reads the graph again and returns new objects, so two managers
 * use the same preferences file but separate alarm objects.
 */
package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.analytics3.AnalyticsEvents;
import app.container.AppContainer;
import app.goals.UserProfileStore;
import app.time.TimeProvider;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.flow.daily_reminder.DailyReminderAlarmManagerImpl;

import notifications.NotificationChannelManager;

public final class ReminderFactory {

    @NonNull
    public ReminderDialog createDialog() {
        // Read on each call rather than stored, so the factory holds no state of its own.
        final AppContainer container = FlowApp.Companion.getGraph();
        final Context context = container.getContext();
        final NotificationChannelManager notificationChecker = container.getNotificationChannelManager();
        final UserProfileStore queueBuilder = container.getUserProfileStore();
        final AnalyticsEvents eventsBus = container.getAnalyticsEvents();
        return new ReminderDialogImpl(
                context,
                notificationChecker,
                queueBuilder,
                eventsBus
        );
    }

    @NonNull
    public ReminderManager createManager() {
        final AppContainer container = FlowApp.Companion.getGraph();
        final Context context = container.getContext();
        final TimeProvider timeProvider = container.getTimeProvider();
        // `MODE_PRIVATE` limits the file to this app. Changing the name points the manager at a
        // different, empty file.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "daily_reminder",
                Context.MODE_PRIVATE
        );
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        // A new alarm is built per manager, from the context, string event listener and debug
        // settings of the same graph.
        final ReminderAlarm alarmScheduler = createAlarm();
        return new ReminderManagerImpl(
                sharedPreferences,
                alarmScheduler,
                timeProvider
        );
    }

    private ReminderAlarm createAlarm() {
        final AppContainer container = FlowApp.Companion.getGraph();
        return new DailyReminderAlarmManagerImpl(
                container.getContext(),
                container.getStringEventListener(),
                container.getDebugSettings()
        );
    }
}
