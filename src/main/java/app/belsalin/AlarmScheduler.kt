package app.belsalin

/**
 * Arms or cancels the hook reminder's alarm.
 */
interface AlarmScheduler {
    fun schedule(triggerAtMillis: Long)

    fun cancel()
}
