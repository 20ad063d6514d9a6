/*
 * Checks text typed into an EditText against optional minimum and maximum lengths and stores the
 * result under an input text id. The constructor rejects inconsistent limits or missing error
 * messages, treating 0 as no limit. bindEditText attaches a watcher that runs after every change:
 * it shows or clears the error and writes either the text or null into the input manager.
 * bindEditText then loads the stored text into the field, so that text is checked the same way.
 */
package action;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;
import input.InputInternalManager;

import java.util.List;

public final class InputTextAction2 extends BaseAction {
    private final String inputTextId;
    private final int inputTextMinLength;
    private final int inputTextMaxLength;
    private final String inputTextMinError;
    private final String inputTextMaxError;
    // Set once the text has reached the min length; the min error is only shown after that.
    private boolean inputTextMinLengthReached;

    public InputTextAction2(int actionId, String inputTextId, int inputTextMinLength, int inputTextMaxLength, String inputTextMinError, String inputTextMaxError, List<? extends Action> nextActionCandidates, Filter filter) {
        super(actionId, nextActionCandidates, filter);
        Intrinsics.checkNotNullParameter(inputTextId, "inputTextId");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(filter, "filter");
        this.inputTextId = inputTextId;
        this.inputTextMinLength = inputTextMinLength;
        this.inputTextMaxLength = inputTextMaxLength;
        this.inputTextMinError = inputTextMinError;
        this.inputTextMaxError = inputTextMaxError;
        // Lengths are checked before messages; for example, min 5 with max 3 fails in
        // validateMinLength, and min 2 with a null min error fails in validateMinError.
        validateMinLength();
        validateMaxLength();
        validateMinError();
        validateMaxError();
    }

    private final void validateMaxError() {
        boolean valid;
        // A max error is required only when a max length is set; with 0, any message, even null,
        // is accepted.
        if (this.inputTextMaxLength > 0) {
            String maxError = this.inputTextMaxError;
            valid = maxError != null && maxError.length() != 0;
        } else {
            valid = true;
        }
        if (!valid) {
            throw new IllegalStateException("InputTextMaxError must not be null or empty because InputTextMaxLength is set");
        }
    }

    private final void validateMaxLength() {
        if (!(inputTextMaxLength >= 0)) {
            throw new IllegalStateException("InputTextMaxLength must not be negative");
        }
        // 0 on either side means no limit, so the ordering is checked only when both limits are
        // set.
        if (!(inputTextMinLength == 0 || inputTextMaxLength == 0 || inputTextMinLength <= inputTextMaxLength)) {
            throw new IllegalStateException("InputTextMaxLength must not be smaller than InputTextMinLength");
        }
    }

    private final void validateMinError() {
        boolean valid;
        if (this.inputTextMinLength > 0) {
            String minError = this.inputTextMinError;
            valid = minError != null && minError.length() != 0;
        } else {
            valid = true;
        }
        if (!valid) {
            throw new IllegalStateException("InputTextMinError must not be null or empty because InputTextMinLength is set");
        }
    }

    private final void validateMinLength() {
        if (!(this.inputTextMinLength >= 0)) {
            throw new IllegalStateException("InputTextMinLength must not be negative");
        }
        if (!(this.inputTextMaxLength == 0 || this.inputTextMinLength <= this.inputTextMaxLength)) {
            throw new IllegalStateException("InputTextMinLength must not be greater than InputTextMaxLength");
        }
    }

    public final void bindEditText(EditText editText, InputInternalManager inputManager) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        Intrinsics.checkNotNullParameter(inputManager, "inputManager");
        // Only afterTextChanged does any work; the other two callbacks just null-check their
        // argument.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean minLengthMet = true;
                Intrinsics.checkNotNullParameter(s, "s");
                String text = s.toString();
                boolean valid = false;
                // Example with min 3 and max 10: typing 'ab' first stores null but shows no error,
                // because the minimum was never reached. Typing 'abc' sets the flag, clears any
                // error and stores the text. Deleting back to 'ab' now shows the min error and
                // stores null, since the flag stays true once set.
                if (InputTextAction2.this.inputTextMinLength != 0) {
                    if (text.length() >= InputTextAction2.this.inputTextMinLength) {
                        InputTextAction2.this.inputTextMinLengthReached = true;
                    }
                    if (text.length() < InputTextAction2.this.inputTextMinLength) {
                        if (InputTextAction2.this.inputTextMinLengthReached) {
                            editText.setError(InputTextAction2.this.inputTextMinError);
                        }
                        minLengthMet = false;
                    }
                }
                // A text over the max shows the max error and leaves valid false; because min
                // never exceeds max, a text cannot be both too short and too long.
                if (InputTextAction2.this.inputTextMaxLength == 0 || text.length() <= InputTextAction2.this.inputTextMaxLength) {
                    valid = minLengthMet;
                } else {
                    editText.setError(InputTextAction2.this.inputTextMaxError);
                }
                if (valid) {
                    // Clearing the error here removes a min or max error once the text becomes
                    // acceptable.
                    editText.setError(null);
                    inputManager.setInputText(InputTextAction2.this.inputTextId, text);
                } else {
                    // Storing null marks the input as not valid; ConditionalVisibilityAction
                    // treats a null input text as missing.
                    inputManager.setInputText(InputTextAction2.this.inputTextId, null);
                }
            }
        });
        // Runs after the watcher is attached, so the restored text triggers afterTextChanged and
        // is re-validated and re-stored.
        editText.setText(inputManager.getInputText(this.inputTextId));
    }

    public String toString() {
        return "InputTextAction(inputTextId='" + this.inputTextId + "', inputTextMinLength=" + this.inputTextMinLength + ", inputTextMaxLength=" + this.inputTextMaxLength + ", inputTextMinError=" + this.inputTextMinError + ", inputTextMaxError=" + this.inputTextMaxError + ", inputTextMinLengthReached=" + this.inputTextMinLengthReached + ")";
    }
}
