/*
 * Shows a dialog fragment whose three layout buttons forward clicks to a WhatsNewPresenter. The
 * presenter answers through a WhatsNewActions object that can open the store, launch feedback or
 * dismiss the dialog. Both objects are created lazily, once per fragment instance, and the
 * presenter holds the actions only from onStart to onStop. Activities open the dialog through the
 * companion show method.
 */
package app.whatsnew

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.feedback.FeedbackActivity

import rating.StoreOpener

class WhatsNewDialog : DialogFragment() {

    /**
     * Created on first access, in onStart or on a click, so FlowApp.graph is read then and not
     * when the fragment is constructed.
     */
    private val presenter by lazy { buildPresenter() }
    /**
     * One instance is passed to both attach and detach, so detach gets the same object that was
     * attached.
     */
    private val actions by lazy { buildActions() }

    override fun onStart() {
        super.onStart()

        // Attach runs after super.onStart() and detach runs before super.onStop(), so the presenter holds
        // the actions only between these two calls.
        presenter.attach(actions)
    }

    override fun onStop() {
        presenter.detach(actions)

        super.onStop()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The null root is needed because a dialog view has no parent yet, which is why the
        // InflateParams lint warning is suppressed.
        val view = LayoutInflater.from(requireContext()).inflate(
                R.layout.whats_new_dialog,
                null
        )

        view.findViewById<View>(R.id.whats_new_message_dialog_ok).setOnClickListener { onOkClicked(it) }
        view.findViewById<View>(R.id.whats_new_message_dialog_feedback).setOnClickListener { onFeedbackClicked(it) }
        view.findViewById<View>(R.id.whats_new_message_dialog_rate_us).setOnClickListener { onRateUsClicked(it) }

        // The builder adds no buttons of its own, so the only buttons are the three layout views
        // wired above.
        return AlertDialog.Builder(requireContext())
                .setView(view)
                .create()
    }

    private fun onOkClicked(view: View?) {
        presenter
                .onOkButtonClicked()
    }

    private fun onFeedbackClicked(view: View?) {
        presenter
                .onFeedbackButtonClicked()
    }

    private fun onRateUsClicked(view: View?) {
        presenter
                .onRateUsButtonClicked()
    }

    private fun buildPresenter(): WhatsNewPresenter {
        return WhatsNewPresenter(
                eventBusProvider = FlowApp.graph.analyticsEvents
        )
    }

    private fun buildActions(): WhatsNewActions {
        return object : WhatsNewActions {
            override fun openStore() {
                StoreOpener.open(requireContext())
            }

            override fun openFeedback() {
                FeedbackActivity.launch(requireContext())
            }

            override fun close() {
                // The outer class is named because a bare this here would mean the WhatsNewActions
                // object.
                this@WhatsNewDialog.dismiss()
            }
        }
    }

    companion object {
        fun show(appCompatActivity: AppCompatActivity) {
            val dialog = WhatsNewDialog()

            // With a null tag, the fragment cannot later be found by findFragmentByTag.
            dialog.show(appCompatActivity.supportFragmentManager, null)
        }
    }
}
