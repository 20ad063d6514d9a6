package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the platform for the music stream's focus while a video plays, and gives it back.
 */
public class AudioFocusManagerImpl implements AudioFocusManager {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener listener = focusChange -> {
        // The video keeps its own play state; nothing to do on focus changes.
    };

    public AudioFocusManagerImpl(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void requestFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
