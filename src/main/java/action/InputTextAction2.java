package action;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;
import input.InputInternalManager;

import java.util.List;

/**
 * Checks a text field against optional minimum and maximum lengths. A length of 0 means no limit
 * on that side.
 */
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
        // The order decides which message is thrown. Min 5 with max 3 fails in validateMinLength
        // first. Negative lengths, a nonzero max below min, or a set length without its error text
        // all throw.
        validateMinLength();
        validateMaxLength();
        validateMinError();
        validateMaxError();
    }

    private final void validateMaxError() {
        boolean z;
        if (this.inputTextMaxLength > 0) {
            String str = this.inputTextMaxError;
            z = str != null && str.length() != 0;
        } else {
            z = true;
        }
        if (!z) {
            throw new IllegalStateException("InputTextMaxError must not be null or empty because InputTextMaxLength is set".toString());
        }
    }

    private final void validateMaxLength() {
        if (!(inputTextMaxLength >= 0)) {
            throw new IllegalStateException("InputTextMaxLength must not be negative".toString());
        }
        if (!(inputTextMinLength == 0 || inputTextMaxLength == 0 || inputTextMinLength <= inputTextMaxLength)) {
            throw new IllegalStateException("InputTextMaxLength must not be smaller than InputTextMinLength".toString());
        }
    }

    private final void validateMinError() {
        boolean z;
        if (this.inputTextMinLength > 0) {
            String str = this.inputTextMinError;
            z = str != null && str.length() != 0;
        } else {
            z = true;
        }
        if (!z) {
            throw new IllegalStateException("InputTextMinError must not be null or empty because InputTextMinLength is set".toString());
        }
    }

    private final void validateMinLength() {
        if (!(this.inputTextMinLength >= 0)) {
            throw new IllegalStateException("InputTextMinLength must not be negative".toString());
        }
        if (!(this.inputTextMaxLength == 0 || this.inputTextMinLength <= this.inputTextMaxLength)) {
            throw new IllegalStateException("InputTextMinLength must not be greater than InputTextMaxLength".toString());
        }
    }

    public final void bindEditText(EditText editText, InputInternalManager inputManager) {
        Intrinsics.checkNotNullParameter(editText, "editText");
        Intrinsics.checkNotNullParameter(inputManager, "inputManager");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNullParameter(charSequence, "s");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean z = true;
                Intrinsics.checkNotNullParameter(editable, "s");
                String obj = editable.toString();
                boolean z2 = false;
                // Example with min 3: typing "ab" stores null and shows no error. After "abc" the
                // flag is set, so deleting back to "ab" shows the min error. The flag never
                // resets.
                if (InputTextAction2.this.inputTextMinLength != 0) {
                    if (obj.length() >= InputTextAction2.this.inputTextMinLength) {
                        InputTextAction2.this.inputTextMinLengthReached = true;
                    }
                    if (obj.length() < InputTextAction2.this.inputTextMinLength) {
                        if (InputTextAction2.this.inputTextMinLengthReached) {
                            editText.setError(InputTextAction2.this.inputTextMinError);
                        }
                        z = false;
                    }
                }
                // Above a nonzero max, the max error is shown and the text is not stored.
                if (InputTextAction2.this.inputTextMaxLength == 0 || obj.length() <= InputTextAction2.this.inputTextMaxLength) {
                    z2 = z;
                } else {
                    editText.setError(InputTextAction2.this.inputTextMaxError);
                }
                // Only text that passes both limits is stored. Otherwise the stored value becomes
                // null, so an earlier valid text is not kept.
                if (z2) {
                    editText.setError(null);
                    inputManager.setInputText(InputTextAction2.this.inputTextId, obj);
                } else {
                    inputManager.setInputText(InputTextAction2.this.inputTextId, null);
                }
            }
        });
        // The listener is attached first, so restoring the stored text runs it and re-checks the
        // limits.
        editText.setText(inputManager.getInputText(this.inputTextId));
    }

    public String toString() {
        return "InputTextAction(inputTextId='" + this.inputTextId + "', inputTextMinLength=" + this.inputTextMinLength + ", inputTextMaxLength=" + this.inputTextMaxLength + ", inputTextMinError=" + this.inputTextMinError + ", inputTextMaxError=" + this.inputTextMaxError + ", inputTextMinLengthReached=" + this.inputTextMinLengthReached + ")";
    }
}
