/*
 * Registers lifecycle callbacks on construction and bumps a stored counter each time a matching
 * activity is created with no saved state. getCount reads that counter back and returns 0 before
 * the first counted launch. Only launches that happen after this object is built are counted.
 */
package launch

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle

/**
 * Counts, across runs, the fresh launches (not re-creations) of the activity with the given class name.
 */
class ActivityLaunchCounter(
    application: Application,
    private val preferences: SharedPreferences,
    private val activityClassName: String
) : LaunchCounter {

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // A non-null savedInstanceState marks a re-creation, which is skipped. The class
                // name must match exactly, so subclasses of the named activity are not counted.
                if (savedInstanceState == null && activity.javaClass.name == activityClassName) {
                    // The count is read through getCount and written back plus one with apply, so
                    // a stored 3 becomes 4 and the write to disk happens asynchronously.
                    preferences.edit().putInt(KEY_COUNT, count + 1).apply()
                }
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun getCount(): Int = preferences.getInt(KEY_COUNT, 0)

    private companion object {
        const val KEY_COUNT = "launch_count"
    }
}
