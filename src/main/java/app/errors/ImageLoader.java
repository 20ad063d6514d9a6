package app.errors;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads images either by name, with a fallback resource, or from a URL into a view.
 */
public interface ImageLoader {

    /**
     * Load a drawable identified by name.
     *
     * @param name              of the image
     * @param defaultDrawableId default drawable resource.
     * @return the drawable.
     */
    Drawable getDrawable(String name, Integer defaultDrawableId);

    /**
     * Load image identified by the url into an image view.
     *
     * @param imageView to apply image
     * @param url of the image
     */
    void loadInto(ImageView imageView, String url);
}
