package app.whatsnew

import app.analytics3.AnalyticsEvents

/**
 * The what's-new dialog's buttons: rate us opens the store page, feedback the feedback page (reported), OK
 * closes; each choice closes the dialog.
 */
class WhatsNewPresenter(private val eventBusProvider: AnalyticsEvents) {

    private var actions: WhatsNewActions? = null

    fun attach(actions: WhatsNewActions) {
        this.actions = actions
    }

    fun detach(actions: WhatsNewActions) {
        if (this.actions === actions) this.actions = null
    }

    fun onOkButtonClicked() {
        actions?.close()
    }

    fun onFeedbackButtonClicked() {
        eventBusProvider.onFeedbackOpened(AnalyticsEvents.FeedbackSource.WHATS_NEW)
        actions?.openFeedback()
        actions?.close()
    }

    fun onRateUsButtonClicked() {
        actions?.openStore()
        actions?.close()
    }
}
