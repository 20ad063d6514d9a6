package app.whatsnew

/**
 * Whether the "what's new" dialog is due, and the note that it was shown.
 */
interface Strategy {
    fun shouldShow(): Boolean

    fun markShown()
}
