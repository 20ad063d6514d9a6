/*
 * Debug helper that walks a view tree and gives matching views a bordered background colour, so
 * their bounds can be seen on screen. Text, image, video-reader and corner views each get a fixed
 * colour string, and all other views keep their background. Descent still goes through every
 * nested group, whether or not it was coloured. Use it through the single INSTANCE.
 */
package debug;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerFrameLayout;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerLinearLayout;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikCornerView;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;

public final class ViewBackgroundColorizer {
    public static final ViewBackgroundColorizer INSTANCE = new ViewBackgroundColorizer();

    private ViewBackgroundColorizer() {
    }

    private Drawable createBorder(String color) {
        GradientDrawable border = new GradientDrawable();
        // The stroke is one pixel wide. Color.parseColor throws IllegalArgumentException if the
        // colour string cannot be parsed.
        border.setStroke(1, Color.BLACK);
        border.setColor(Color.parseColor(color));
        return border;
    }

    /**
     * ImageView gets its own color and returns early. Both corner layouts and
     * SolleVikCornerView share one color, and every other type is skipped.
     */
    private void applyBackground(View view) {
        String color;
        // TextView is tested first, so its subclasses get the text colour even if a later branch
        // would also match.
        if (view instanceof TextView) {
            color = "#DD009974";
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setBackground(createBorder("#DD004AA0"));
            return;
        } else if (view instanceof SolleVikVideoReaderView) {
            color = "#DD068AD4";
        } else if ((view instanceof SolleVikCornerFrameLayout) || (view instanceof SolleVikCornerLinearLayout)) {
            color = "#DD980080";
        } else if (!(view instanceof SolleVikCornerView)) {
            return;
        } else {
            color = "#DD980080";
        }

        view.setBackground(createBorder(color));
    }

    /**
     * The root group is never coloured itself; only its descendants are, depth first.
     */
    public final void applyToTree(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);

            applyBackground(view);

            // A group is coloured before its children, so child backgrounds are drawn on top of
            // it.
            if (view instanceof ViewGroup) {
                applyToTree((ViewGroup) view);
            }
        }
    }
}
