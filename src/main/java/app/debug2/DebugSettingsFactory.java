package app.debug2;

import android.content.SharedPreferences;

import com.ralvalor.flow.app.FlowApp;

import kotlin.jvm.internal.Intrinsics;

public final class DebugSettingsFactory {
    public final DebugSettings create() {
        // Mode 0 is Context.MODE_PRIVATE. Every instance reads the same "debug_manager" file.
        SharedPreferences sharedPreferences = FlowApp.Companion.getGraph().getContext().getSharedPreferences("debug_manager", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        return new SharedReminderPreferences(sharedPreferences);
    }
}
