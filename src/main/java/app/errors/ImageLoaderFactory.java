package app.errors;

import android.content.Context;

import androidx.annotation.NonNull;

import drawable.vector.ImageTintInflater;

/**
 * Factory to create an ImageLoader.
 */
public final class ImageLoaderFactory {

    @NonNull
    private final Context context;

    /**
     * Create a factory for the given context.
     *
     * @param context for the factory.
     */
    public ImageLoaderFactory(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Create a ImageLoader.
     *
     * @return an ImageLoader
     */
    public ImageLoader create() {
        // Each call builds a new ImageTintInflater. Nothing is cached, and the context is kept for
        // the factory's lifetime.
        return new ImageTintInflater(context);
    }
}
