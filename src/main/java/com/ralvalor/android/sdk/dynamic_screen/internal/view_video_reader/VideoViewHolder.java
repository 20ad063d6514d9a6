package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

/**
 * A MediaPlayer bound to a {@link TransientVideoView}: the player is made when a URI is given,
 * draws on the view's surface as soon as that surface exists and is released when the view leaves
 * its window.
 */
public class VideoViewHolder<T extends View> {

    private TransientVideoView videoView;
    private MediaPlayer player;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private VideoSize.VideoSizeListener onVideoDimensChangedListener;

    public void setVideoView(TransientVideoView videoView) {
        this.videoView = videoView;
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // The view leaves its window only when its page goes, and is not added again: the player
        // goes with it.
        videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
    }

    public View getVideoView() {
        return videoView;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Releases the current player, if any, and prepares a new one for the URI. The listeners set
     * afterwards still reach it: the player calls back on the main thread, after this returns.
     */
    public void setVideoUri(String uri) {
        if (player != null) {
            player.release();
        }
        videoWidth = 0;
        videoHeight = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            if (onVideoDimensChangedListener != null) {
                onVideoDimensChangedListener.onVideoDimensChanged(new VideoSize(width, height));
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(videoView.getContext(), Uri.parse(uri));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Posted like the player's own callbacks, so the listener set after this call hears it.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (player == mediaPlayer && onErrorListener != null) {
                    onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoDimensChangedListener(VideoSize.VideoSizeListener listener) {
        onVideoDimensChangedListener = listener;
    }
}
