package app.belsalin

/**
 * Shows the hook reminder's notification.
 */
interface HookNotificationDisplayer {
    fun display()
}
