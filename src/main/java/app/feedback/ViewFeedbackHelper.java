/*
 * Singleton holding a partly transparent grey highlight colour and a ColorDrawable built from it
 * once at class load. It offers press, release, select and deselect hooks for views, each of which
 * requires a non-null view.
 */
package app.feedback;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewFeedbackHelper {
    public static final ViewFeedbackHelper INSTANCE = new ViewFeedbackHelper();
    private static final int highlightColor = Color.parseColor("#33888888");
    private static final ColorDrawable highlightDrawable = new ColorDrawable(highlightColor);

    private ViewFeedbackHelper() {
    }

    public final void onPressed(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void onReleased(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void onSelected(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void onDeselected(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
