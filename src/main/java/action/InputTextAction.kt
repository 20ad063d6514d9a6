/*
 * Fills [INPUT_TEXT_ID:<id>] placeholders in a TextView with text the user entered, taken from an
 * InputInternalManager. applyInputs keeps the view's first text as a template and rebuilds from it
 * on each call, so it can be called again as the inputs change.
 */
package action

import actionselection.BaseAction
import android.widget.TextView
import app.attr.Filter
import input.InputInternalManager

class InputTextAction(
    priority: Int,
    nextActionCandidates: List<Action>,
    filter: Filter
) : BaseAction(priority, nextActionCandidates, filter) {

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Models
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * The %s is replaced by an id; for example, the id name gives the key
         * [INPUT_TEXT_ID:name].
         */
        private const val PATTERN_INPUT_TEXT_ID = "[INPUT_TEXT_ID:%s]"
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Attributes
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////

    private var defaultText: String? = null

    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Implementation
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////

    fun applyInputs(textView: TextView, inputInternalManager: InputInternalManager) {
        if(defaultText == null) {
            // Captured only on the first call. Later calls start from this template rather than
            // from the already filled text, so a placeholder can take a new value.
            defaultText = textView.text.toString()
        }

        // Replace ids
        var text = defaultText!!
        inputInternalManager.inputTextIds.forEach { inputTextId ->
            val key = PATTERN_INPUT_TEXT_ID.replace("%s", inputTextId)
            if(text.contains(key)) {
                // An id with no stored text leaves its placeholder in the text.
                inputInternalManager.getInputText(inputTextId)?.also { inputText ->
                    text = text.replace(
                        key,
                        inputText
                    )
                }
            }
        }
        textView.text = text
    }

    override fun toString() = "InjectInputTextAction(defaultText=$defaultText)"
}
