/*
 * Wires the hook reminder from the application graph. create() builds the daily reminder on a
 * private preferences file, an alarm manager, the time provider and the reminder manager, while
 * createNotificationDisplayer() builds the notifier that shows it.
 */
package belsalin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.belsalin.BelsaLin;
import app.belsalin.DailyBelsaLin;
import app.belsalin.HookNotificationDisplayer;
import app.belsalin.HookNotifier;
import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.flow.hooked_notification.HookAlarmManagerImpl;

/**
 * Builds the hook reminder and its notification from the application graph.
 */
public final class BelsaLinFactory {

    @NonNull
    public BelsaLin create() {
        final AppContainer container = FlowApp.Companion.getGraph();
        final Context context = container.getContext();
        // Changing this file name makes the reminder start from an empty preferences file, because
        // earlier values stay under the old name.
        final SharedPreferences preferences = context.getSharedPreferences("hook_reminder", Context.MODE_PRIVATE);
        return new DailyBelsaLin(
                preferences,
                new HookAlarmManagerImpl(context, container.getStringEventListener()),
                container.getTimeProvider(),
                container.getReminderManager()
        );
    }

    @NonNull
    public HookNotificationDisplayer createNotificationDisplayer() {
        final AppContainer container = FlowApp.Companion.getGraph();
        // Each call returns a new notifier; nothing is cached.
        return new HookNotifier(
                container.getContext(),
                container.getNotificationChannelManager(),
                container.getUserProfileStore(),
                container.getAnalyticsEvents()
        );
    }
}
