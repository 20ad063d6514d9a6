/*
 * Base for a named periodic task that is bound to at most one TaskQueue. scheduledTime stays -1
 * until it is assigned.
 */
package app.scheduling

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(
    val name: String,
    val enabled: Boolean = true
) {
    var queue: TaskQueue? = null
        private set

    var scheduledTime = -1L

    fun attachToQueue(queue: TaskQueue) {
        // Attaching again to the same queue is allowed.
        if (this.queue === queue) return // leave queue untouched
        if (this.queue != null) throw IllegalStateException("task is in multiple queues")
        this.queue = queue
    }

    abstract fun getPeriod(): Long

    override fun toString() = name
}
