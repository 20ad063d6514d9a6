package app.whatsnew

/** What the what's-new dialog can do for its presenter. */
interface WhatsNewActions {
    fun openStore()
    fun openFeedback()
    fun close()
}
