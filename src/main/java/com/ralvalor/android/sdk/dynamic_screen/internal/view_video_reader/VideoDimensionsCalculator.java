package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

import android.graphics.PointF;

/**
 * Fits a video into a frame, keeping the video's aspect ratio.
 */
public final class VideoDimensionsCalculator {

    private VideoDimensionsCalculator() {
    }

    /**
     * Writes into {@code out} the largest size of the video's aspect ratio that fits in
     * width x height. Until the video size is known, the whole frame is used.
     */
    public static void computeLayoutDimens(int width, int height, int videoWidth, int videoHeight, PointF out) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            out.set(width, height);
            return;
        }
        float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
        out.set(videoWidth * scale, videoHeight * scale);
    }
}
