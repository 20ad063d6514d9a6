package app.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    String getCachePath();

    String getUrl();

    void setPlaceholder(int placeholderRes, ImageView target);

    void load(String url, ImageView target, ImageListener listener);

    void setImage(Drawable drawable, ImageView target);
    void download(Activity activity, String url, ImageDownloadCallback callback);

    interface ImageListener {

        void onStart(String url);

        void onComplete(ImageSource imageSource, boolean success);

    }

    enum ImageSource {

        LOCAL,
        REMOTE,
        DATA_DISK_CACHE,
        RESOURCE_DISK_CACHE,
        MEMORY_CACHE,
        OTHER
    }

    interface ImageDownloadCallback {
        void onResult(Drawable drawable);
        void onError(Exception exception);
    }
}
