/*
 * Builds DebugSettings from the app's private shared preferences, reached through the app-wide
 * graph's Context and wrapped in a SharedReminderPreferences.
 */
package app.debug2;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalor.flow.app.FlowApp;

import kotlin.jvm.internal.Intrinsics;

public final class DebugSettingsFactory {
    public final DebugSettings create() {
        // Every instance reads the same "debug_manager" file.
        SharedPreferences sharedPreferences = FlowApp.Companion.getGraph().getContext().getSharedPreferences("debug_manager", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        return new SharedReminderPreferences(sharedPreferences);
    }
}
