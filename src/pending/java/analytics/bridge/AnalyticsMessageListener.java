/*
 * Unpacks analytics messages and forwards each named event to one of two receivers, chosen by the
 * "_o" entry of its parameters. Both receivers start null and are set by AnalyticsBridge once it
 * has registered this listener.
 */
package analytics.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analyticssource.AnalyticsSource;

import crashlog.CrashLogger;

import eventlog.EventReceiver;

import java.util.Locale;

/**
 * Receives analytics messages and forwards each one to the target registered for its origin.
 */
class AnalyticsMessageListener implements AnalyticsSource.Listener {

    @Nullable
    private EventReceiver defaultTarget;
    @Nullable
    private EventReceiver crashlyticsTarget;

    private static void dispatch(@Nullable final EventReceiver r, @NonNull final String name,
                                 @NonNull final Bundle params) {
        // Events routed to a receiver that is not set yet are dropped silently.
        if (r == null) {
            return;
        }

        r.onEvent(name, params);
    }

    private void route(@NonNull final String name, @NonNull final Bundle params) {
        // Only an "_o" value of exactly "clx" goes to crashlyticsTarget; a missing or different
        // value goes to defaultTarget.
        final boolean isCrashlytics = "clx".equals(params.getString("_o"));
        dispatch(isCrashlytics ? crashlyticsTarget : defaultTarget, name, params);
    }

    @Override
    public void onMessage(final int origin, final Bundle extras) {
        CrashLogger.getInstance().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", origin, extras));
        // Messages without extras or without a name are ignored, and a missing params bundle is
        // replaced by an empty one, so receivers never get null.
        if (extras == null) {
            return;
        }
        final String name = extras.getString("name");
        if (name == null) {
            return;
        }

        Bundle params = extras.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }

        route(name, params);
    }

    public void setDefaultTarget(@Nullable final EventReceiver target) {
        defaultTarget = target;
    }

    public void setCrashlyticsTarget(@Nullable final EventReceiver target) {
        crashlyticsTarget = target;
    }
}
