/*
 * Registers one lifecycle callback on the application that the config supplies. From then on it
 * logs created, resumed, paused and destroyed events, each with the activity's fully qualified
 * class name. The started, stopped and saved-state callbacks log nothing, so only resume and pause
 * mark when an activity becomes visible or hidden in the reports. Each call registers another
 * callback, so calling it twice logs every event twice.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics4.EventLogger;

import config.AppConfig;

/**
 * Reports each activity's creation, resume, pause and destruction to the event backend.
 */
public final class ActivityLifecycleTracker {

    private ActivityLifecycleTracker() {
    }

    public static void trackActivityLifecycle(AppConfig baseConfig, EventLogger eventLogger) {
        baseConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                eventLogger.logActivityReport("activity_created", activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                eventLogger.logActivityReport("activity_resumed", activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                eventLogger.logActivityReport("activity_paused", activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                eventLogger.logActivityReport("activity_destroyed", activity.getClass().getName());
            }
        });
    }
}
