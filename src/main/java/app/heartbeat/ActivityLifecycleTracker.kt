package app.heartbeat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Class tracking the activity lifecycle to emit/stop heart beats when the application is on background / foreground.
 *
 * @property emitter [HeartbeatEmitter] instance in charge of emitting the heart beats
 * @property sender [HeartbeatSender] instance in charge of sending the beats to a destination
 */
class ActivityLifecycleTracker private constructor(
    application: Application,
    private val emitter: HeartbeatEmitter,
    private val sender: HeartbeatSender
) {
    /**
     * Weak references to the active activities
     */
    private val activityRefs = mutableListOf<WeakReference<Activity>>()

    /**
     * The listener is attached before the lifecycle callbacks, so it is already in place when the
     * first activity resume calls emitter.resume().
     */
    init {
        registerEmitterListener()
        registerLifecycleCallbacks(application)
    }

    /**
     * Adds an [activity] instance to the weak references list.
     * Called when an activity has been resumed on the foreground.
     */
    private fun addActivity(activity: Activity) {
        // Cleared references are pruned first so that collected activities never count towards the
        // foreground set.
        removeClearedActivities()
        // A repeated resume of the same activity adds no second entry, so its single pause still
        // removes it.
        if (activityRefs.none { it.get() == activity }) {
            activityRefs.add(WeakReference(activity))
        }
    }

    /**
     * Remove activity references from the weak references list that have been cleared by the GC.
     */
    private fun removeClearedActivities() {
        activityRefs.removeAll { it.get() == null }
    }

    /**
     * Creates the [Application.ActivityLifecycleCallbacks] to be called when an activity lifecycle method changes.
     */
    private fun createLifecycleCallbacks(): Application.ActivityLifecycleCallbacks {
        return object : Application.ActivityLifecycleCallbacks {
            /**
             * Only pause and resume drive the foreground state; the other lifecycle events are
             * deliberately no-ops.
             */
            override fun onActivityPaused(activity: Activity) = handleActivityPaused(activity)
            override fun onActivityResumed(activity: Activity) = handleActivityResumed(activity)

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        }
    }

    /**
     * Emitter listener to be registered to the emitter.
     * When the emitter notifies the listeners it's heart beats, this implementor will be responsible to call the sender
     * to start sending them.
     */
    private fun createEmitterListener(): HeartbeatEmitter.HeartbeatListener {
        return object : HeartbeatEmitter.HeartbeatListener {
            override fun onHeartbeat() {
                sender.send()
            }
        }
    }

    /**
     * Registers the emitter listener so that we can send heart beats when it notifies them.
     */
    private fun registerEmitterListener() {
        emitter.addListener(createEmitterListener())
    }

    /**
     * Registers the lifecycle callbacks to the [application].
     */
    private fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(createLifecycleCallbacks())
    }

    /**
     * Handles the activity resumed on the foreground callback.
     */
    private fun handleActivityResumed(activity: Activity) {
        addActivity(activity)
        if (activityRefs.isNotEmpty()) {
            emitter.resume()
        }
    }

    /**
     * Handles the activity paused on the background callback.
     */
    private fun handleActivityPaused(activity: Activity) {
        removeActivity(activity)
        // When switching activities, the old one pauses before the new one resumes, so the emitter
        // may briefly pause and then resume again.
        if (activityRefs.isEmpty()) {
            emitter.pause()
        }
    }

    /**
     * Removes the activity from the list of weak references.
     */
    private fun removeActivity(activity: Activity) {
        removeClearedActivities()
        // This removes every entry pointing at this activity, leaving the list empty once no
        // resumed activity remains.
        activityRefs.removeAll { it.get() == activity }
    }

    companion object Initializer {

        /**
         * ActivityLifecycleTracker singleton instance.
         */
        private var instance: ActivityLifecycleTracker? = null

        /**
         * Starts the tracking of the activities lifecycle.
         */
        fun start(
            app: Application,
            heartbeatEmitter: HeartbeatEmitter,
            heartbeatSender: HeartbeatSender
        ) {
            // Only the first call creates the tracker. Later calls, even with other arguments, are
            // ignored and register no further callbacks or listeners.
            instance ?: run {
                instance = ActivityLifecycleTracker(app, heartbeatEmitter, heartbeatSender)
            }
        }
    }
}
