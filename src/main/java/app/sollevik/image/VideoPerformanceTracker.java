/*
 * Reports load timing for video reader views. attach gives a view a prepare listener bound to a
 * freshly generated id. The listener forwards prepare start, success and failure to the loader
 * reporter, along with the page container id and fixed view info. The start time is recorded on
 * prepare, and success and failure report the milliseconds elapsed since then. Events with a null
 * video URL are ignored.
 */
package app.sollevik.image;

import action.VideoAction;

import app.ads.ImageLoader;

import app.time2.TimeManager;

import asset.loading.tracking.LoaderReporter;

import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import uuid.UuidManager;

public final class VideoPerformanceTracker {
    private final @NotNull LoaderReporter trackingManager;
    private final @NotNull String pageContainerUuid;
    private final @NotNull TimeManager timeManager;
    private final @NotNull UuidManager uuidManager;

    /**
     * The fixed name and version sent with every report from this tracker.
     */
    private final @NotNull LoaderReporter.LoaderInfo viewInfo =
            new LoaderReporter.LoaderInfo("dynamic_screen_video_reader_view", "3.03.01");

    public VideoPerformanceTracker(@NotNull LoaderReporter trackingManager, @NotNull String pageContainerUuid,
                                   @NotNull TimeManager timeManager, @NotNull UuidManager uuidManager) {
        this.trackingManager = trackingManager;
        this.pageContainerUuid = pageContainerUuid;
        this.timeManager = timeManager;
        this.uuidManager = uuidManager;
    }

    private
    @NotNull
    SolleVikVideoReaderView.PrepareListener createPrepareListener(
            final @NotNull String uuid
    ) {
        return new SolleVikVideoReaderView.PrepareListener() {
            // Kept per listener, so each attached view is timed on its own; it stays -1 until
            // onPrepare runs with a non-null URL.
            private long startTime = -1L;

            @Override
            public void onPrepare(String videoUrl) {
                if (!isNotNull(videoUrl)) {
                    return;
                }
                startTime = timeManager.currentTimeMillis();
                sendStarted(videoUrl, uuid);
            }

            @Override
            public void onPrepareSucceeded(String videoUrl) {
                if (!isNotNull(videoUrl)) {
                    return;
                }
                sendPrepared(videoUrl, uuid, startTime);
            }

            @Override
            public void onPrepareFailed(String videoUrl, int what, int extra) {
                if (!isNotNull(videoUrl)) {
                    return;
                }
                // Error details are nested under android_exo_player_details and also flattened
                // into error_reason as a string; for example, what=1 and extra=-1004 give
                // {"what":1,"extra":-1004}.
                JSONObject mainErrorObject = new JSONObject();
                // A JSONException from put escapes unchecked.
                try {
                    JSONObject exoPlayerDetailedErrorObject = new JSONObject();
                    exoPlayerDetailedErrorObject.put("what", what);
                    exoPlayerDetailedErrorObject.put("extra", extra);

                    mainErrorObject.put("android_exo_player_details", exoPlayerDetailedErrorObject);
                    mainErrorObject.put("error_reason", exoPlayerDetailedErrorObject.toString());
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
                sendFailure(videoUrl, uuid, startTime, mainErrorObject);
            }
        };
    }

    private boolean isNotNull(@Nullable String url) {
        return url != null;
    }

    private void sendFailure(@NotNull String videoUrl, @NotNull String uuid, long startTime, JSONObject object) {
        // Duration is now minus startTime; a start at 1000 ms and a report at 1800 ms give 800.
        trackingManager.reportLoad(videoUrl, pageContainerUuid, uuid,
                object,
                timeManager.currentTimeMillis() - startTime,
                viewInfo
        );
    }

    private void sendPrepared(@NotNull String videoUrl, @NotNull String uuid, long startTime) {
        trackingManager.load(videoUrl, pageContainerUuid, uuid,
                timeManager.currentTimeMillis() - startTime,
                ImageLoader.ImageSource.OTHER,
                viewInfo
        );
    }

    private void sendStarted(@NotNull String videoUrl, @NotNull String uuid) {
        // The start event carries no duration or payload, only the identifiers and the view info.
        trackingManager.reportError(videoUrl, pageContainerUuid, uuid, viewInfo);
    }

    public void attach(@NotNull VideoAction action) {
        SolleVikVideoReaderView videoReaderView = action.getVideoReaderView();
        if (videoReaderView.isInEditMode()) {
            // Rendered by a layout editor, not at runtime
            return;
        } else {
            // A new uuid is generated per attach, so the events this listener reports share one id
            // that is distinct from other attaches.
            videoReaderView.setPrepareListener(createPrepareListener(uuidManager.generateUuid()));
        }
    }
}
