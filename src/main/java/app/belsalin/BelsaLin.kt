package app.belsalin

/**
 * The hook (next-day) reminder: [schedule] arms it for a moment (a past one moves to the next day at the
 * same time of day; a negative one clears it); [timestamp] is when it goes off, -1 when none is set.
 */
interface BelsaLin {
    val timestamp: Long

    fun schedule(timestamp: Long)

    interface Listener {
        fun onReminder()
    }
}
