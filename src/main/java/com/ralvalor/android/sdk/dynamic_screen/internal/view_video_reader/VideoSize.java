package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

/**
 * Width and height of a video, in pixels.
 */
public class VideoSize {

    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public interface VideoSizeListener {
        void onVideoDimensChanged(VideoSize videoSize);
    }
}
