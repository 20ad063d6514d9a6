/*
 * Collects JSON events in a list as onEvent receives them and delays sending by re-posting one
 * flush task on the main-thread executor, so a burst produces a single flush. When the task runs,
 * it copies the list into a JSONArray, clears the list, picks the dev or prod URL, and passes the
 * send, with the app token header, to the worker thread. A NetworkException during the send is
 * logged along with the number of events lost.
 */
package app.selroren

import analytics.base.DebugFlags
import analytics.base.EventSender
import analytics.base.NetworkException
import android.util.Log
import app.sollevik.thread.TaskRunner
import executor.MainThreadExecutor
import org.json.JSONArray
import org.json.JSONObject

class PerformanceTracker(
    private val appToken: String,
    private val useDevServer: Boolean,
    private val networkManager: EventSender,
    private val mainThreadPost: MainThreadExecutor,
    private val workerThread: TaskRunner
) : JsonEventListener {

    private val pendingEvents: ArrayList<JSONObject> = ArrayList()
    /**
     * Kept as one Runnable instance so that removeCallbacks in scheduleFlush can find and cancel
     * the flush that is still pending.
     */
    private val flushTask = Runnable { flushEvents(this) }

    private fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    private fun logError(message: String, e: Exception) {
        Log.e(TAG, message, e)
    }

    // Debounces sending: queued events are flushed 1.5 s after the last one arrives.
    private fun scheduleFlush() {
        mainThreadPost.removeCallbacks(flushTask)
        mainThreadPost.postDelayed(50 * 30L, flushTask)
    }

    override fun onEvent(body: JSONObject) {
        if (DebugFlags.getEnabled()) {
            logDebug("PerformanceTracking send(). json: $body")
        }
        pendingEvents.add(body)
        scheduleFlush()
    }

    companion object {
        private const val TAG = "DIST_ASSET_PERF_TRACK"

        private fun buildJsonArray(list: List<JSONObject>): JSONArray {
            val array = JSONArray()
            for (`object` in list) array.put(`object`)
            return array
        }

        private fun flushEvents(performanceTracker: PerformanceTracker) {
            // The size is read before the clear so that the failure log in sendEvents reports this
            // batch's size.
            val eventCount = performanceTracker.pendingEvents.size
            // The array is built before the list is cleared. The array holds its own references,
            // so clearing the list leaves the batch intact and frees the list for new events.
            val jsonObject = buildJsonArray(performanceTracker.pendingEvents)
            performanceTracker.pendingEvents.clear()

            val url =
                if (performanceTracker.useDevServer) "https://dev.api.tracking-host.example/performance-tracking" else
                    "https://prod.api.tracking-host.example/performance-tracking"
            // Network I/O runs on the worker thread, not on the main thread that ran the flush
            // task.
            performanceTracker.workerThread.execute(Runnable {
                sendEvents(
                    performanceTracker, url, jsonObject, eventCount
                )
            })
        }

        private fun sendEvents(
            performanceTracker: PerformanceTracker,
            url: String,
            jsonObject: JSONArray,
            eventCount: Int
        ) {
            try {
                performanceTracker.networkManager.send(
                    url, mapOf("X-App-Token" to performanceTracker.appToken), jsonObject
                )
            } catch (e: NetworkException) {
                performanceTracker.logError(
                    "PerformanceTracking failed. $eventCount \"event(s)\" dropped", e
                )
            }
        }
    }
}
