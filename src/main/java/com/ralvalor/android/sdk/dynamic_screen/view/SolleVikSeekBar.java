package com.ralvalor.android.sdk.dynamic_screen.view;

/**
 * A seek-bar-like view that a survey seek bar action can bind to, besides android.widget.SeekBar.
 */
public interface SolleVikSeekBar {
    int getProgress();

    void setProgress(int progress);

    /**
     * The listener hears every progress change.
     */
    void setListener(Listener listener);

    interface Listener {
        void onProgressChanged();
    }
}
