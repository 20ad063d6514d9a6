/*
 * Wraps a platform SeekBar that fills this frame and exposes it through the SolleVikSeekBar
 * interface, so a survey seek bar action can read, set and watch its progress. Both constructors
 * create the inner bar. Every progress change of that bar, whether it comes from the user dragging
 * or from setProgress, is forwarded to the listener given to setListener.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The page view that implements {@link SolleVikSeekBar}: a seek bar whose every progress change
 * reaches the listener.
 */
public class SolleVikSeekBarView extends FrameLayout implements SolleVikSeekBar {

    private final SeekBar seekBar;

    public SolleVikSeekBarView(Context context) {
        this(context, null);
    }

    public SolleVikSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        // MATCH_PARENT on both axes makes the inner bar take the whole frame, so the frame's own
        // size in the layout decides the bar's size.
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setListener(Listener listener) {
        // Each call replaces the previous listener, since a SeekBar holds a single change
        // listener. The progress value and the fromUser flag are dropped, so the listener has to
        // read getProgress itself.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                listener.onProgressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
