/*
 * Loads remote XML vector drawables, either straight into an image view or as a drawable handed to
 * a callback. A per-request downloader fetches each URL's XML on a worker thread and posts the
 * result back through the main-thread executor. A non-null result is stored in an in-memory map
 * keyed by URL and turned into a drawable by a creator built from the application. Later requests
 * for the same URL are served from the map synchronously, with no network call. The placeholder
 * and direct-drawable setters throw.
 */
package app.sollevik.image;

import app.ads.ImageLoader;

import app.sollevik.thread.ExecutorFactory;
import app.sollevik.thread.TaskRunner;

import app.errors.ImageLoaderFactory;

import app.network.NetworkManager;

import config.AppConfig;

import executor.MainThreadExecutor;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class VectorDrawableLoader implements ImageLoader {
    @NotNull
    private final AppConfig baseConfig;
    @NotNull
    private final MainThreadExecutor mainThreadPost;
    @NotNull
    private final NetworkManager networkManager;

    @NotNull
    private final Application application;
    @NotNull
    private final app.errors.ImageLoader drawableCreator;
    @NotNull
    private final TaskRunner workerThreadPost;
    /**
     * Maps each URL to its downloaded XML; entries are never removed here, and only non-null
     * downloads are stored, so a failed URL is fetched again on the next request.
     */
    @NotNull
    private final HashMap<String, String> xmlCache;

    public VectorDrawableLoader(
            @NotNull AppConfig baseConfig,
            @NotNull MainThreadExecutor mainThreadPost,
            @NotNull NetworkManager networkManager,
            @NotNull ExecutorFactory workerThreadManager) {
        this.baseConfig = baseConfig;
        this.mainThreadPost = mainThreadPost;
        this.networkManager = networkManager;
        this.application = baseConfig.getApplication();
        this.drawableCreator = new ImageLoaderFactory(this.application).create();
        // One named worker executor is created per loader and shared by all of its downloads.
        this.workerThreadPost = workerThreadManager.createExecutor("action_executor_vector_drawable_downloader");
        this.xmlCache = new HashMap();
    }

    @Override
    public void load(final String url, final ImageView view, final ImageListener completion) {
        // On a cache hit the view is filled and completion is called synchronously, before load
        // returns.
        if (this.xmlCache.containsKey(url)) {
            final String xml = (String) this.xmlCache.get(url);
            this.drawableCreator.loadInto(view, xml);
            completion.onComplete(ImageSource.OTHER, true);
            return;
        }
        // A fresh downloader is made per miss, so concurrent requests for one URL are not merged
        // and each one fetches the URL.
        VectorDrawableDownloader distantImageDownloader = new VectorDrawableDownloader(this.baseConfig, this.mainThreadPost, this.networkManager, url, this.workerThreadPost);
        distantImageDownloader.start(xml -> {
            if (xml == null) {
                // A failed download is reported through onStart with a message, and onComplete is
                // not called.
                completion.onStart("Cannot download xml vector drawable. url: " + url);
            } else {
                this.xmlCache.put(url, xml);
                this.drawableCreator.loadInto(view, xml);
                completion.onComplete(ImageSource.OTHER, true);
            }
        });
    }

    @Override
    public String getUrl() {
        return "ds_3.03.01";
    }

    @Override
    public void setPlaceholder(int placeHolderRes, ImageView view) {
        throw new IllegalStateException("Do not use for this class that support only distancified vector drawable");
    }

    @Override
    public void download(Activity activity, final String url, final ImageDownloadCallback completion) {
        if (this.xmlCache.containsKey(url)) {
            final String xml = (String) this.xmlCache.get(url);
            // Cached XML is converted again on each call; only the XML is cached, not the
            // drawable.
            completion.onResult(this.drawableCreator.getDrawable(xml, null));
            return;
        }
        VectorDrawableDownloader distantImageDownloader = new VectorDrawableDownloader(this.baseConfig, this.mainThreadPost, this.networkManager, url, this.workerThreadPost);
        distantImageDownloader.start(xml -> {
            if (xml == null) {
                // A null download reaches the callback as an IllegalStateException through
                // onError.
                completion.onError(new IllegalStateException("Cannot download xml vector drawable. url: " + url));
            } else {
                this.xmlCache.put(url, xml);
                completion.onResult(this.drawableCreator.getDrawable(xml, null));
            }
        });
    }

    @Override
    public String getCachePath() {
        return "internal_sdk_drawable_loader";
    }

    @Override
    public void setImage(Drawable drawable, ImageView view) {
        throw new IllegalStateException("Do not use for this class that support only distancified vector drawable");
    }

    private static final class VectorDrawableDownloader {
        @NotNull
        private final AppConfig config;
        @NotNull
        private final MainThreadExecutor mainThreadPost;
        @NotNull
        private final NetworkManager networkManager;
        @NotNull
        private final String url;
        @NotNull
        private final TaskRunner workerThreadPost;

        public VectorDrawableDownloader(@NotNull AppConfig baseConfig, @NotNull MainThreadExecutor mainThreadPost, @NotNull NetworkManager networkManager, @NotNull String url, @NotNull TaskRunner workerThreadPost) {
            this.config = baseConfig;
            this.mainThreadPost = mainThreadPost;
            this.networkManager = networkManager;
            this.url = url;
            this.workerThreadPost = workerThreadPost;
        }

        /**
         * Built per request from app id and version name; for example, app id com.example.app with
         * version 2.1 gives android/com.example.app/2.1.
         */
        private final String buildUserAgent() {
            return "android/" + this.config.getAppId() + "/" + this.config.getVersionName();
        }

        public final void start(DownloadCallback completion) {
            // Fetch on the worker thread, deliver the result on the main thread
            this.workerThreadPost.execute(() -> {
                // The result is handed unchanged to the callback, which treats null as failure.
                String xml = this.networkManager.get(this.url, Collections.singletonMap("User-Agent", buildUserAgent()));
                // Posting back makes callbacks, and the cache writes they perform, run on the main
                // thread.
                this.mainThreadPost.post(() -> completion.onResult(xml));
            });
        }

        /**
         * Receives the downloaded XML, or null when the fetch returned none.
         */
        public interface DownloadCallback {
            void onResult(String result);
        }
    }
}
