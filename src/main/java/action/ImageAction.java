/*
 * Carries up to four image sources, for the normal, pressed, disabled and selected states. Any of
 * them may be null, since the constructor does not check them. An image source is one of the three
 * kinds declared here: a drawable, a URL string or a color int. Readers must test the subtype to
 * get at the value.
 */
package action;

import android.graphics.drawable.Drawable;

import app.attr.Filter;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ImageAction extends BaseAction {
    private final ImageSource normalImage;
    private final ImageSource pressedImage;
    private final ImageSource disabledImage;
    private final ImageSource selectedImage;

    /**
     * Declares no members, so the value can only be reached by casting to a concrete subclass.
     */
    public abstract static class ImageSource {
    }

    /**
     * The image resource is a drawable
     *
     */
    public static final class DrawableImageSource extends ImageSource {
        private final Drawable drawable;

        public DrawableImageSource(Drawable drawable) {
            Intrinsics.checkNotNullParameter(drawable, "drawable");
            this.drawable = drawable;
        }

        public final Drawable getDrawable() {
            return drawable;
        }


    }

    /**
     * The image resource is a URL
     *
     */
    public static final class UrlImageSource extends ImageSource {
        private final String url;

        public UrlImageSource(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
        }

        public final String getUrl() {
            return url;
        }

    }

    public static final class ColorImageSource extends ImageSource {
        /**
         * Kept as a raw int, the form Android uses for ARGB colors; no range check is done.
         */
        private final int color;

        public ColorImageSource(int color) {
            this.color = color;
        }

        public final int getColor() {
            return color;
        }

    }

    /**
     * Only the candidate list and the filter are null-checked; a state image may be null when that
     * state has no image.
     */
    public ImageAction(int actionId, ImageSource normalImage, ImageSource pressedImage, ImageSource disabledImage, ImageSource selectedImage, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
        this.disabledImage = disabledImage;
        this.selectedImage = selectedImage;
    }

    public final ImageSource getPressedImage() {
        return this.pressedImage;
    }

    public final ImageSource getDisabledImage() {
        return this.disabledImage;
    }

    public final ImageSource getNormalImage() {
        return this.normalImage;
    }

    public final ImageSource getSelectedImage() {
        return this.selectedImage;
    }
}
