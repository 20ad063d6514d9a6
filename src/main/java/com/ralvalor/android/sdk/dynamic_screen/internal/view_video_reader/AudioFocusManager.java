package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

/**
 * Takes and gives back the audio focus for the video reader.
 */
public interface AudioFocusManager {

    void requestFocus();

    void abandonFocus();
}
