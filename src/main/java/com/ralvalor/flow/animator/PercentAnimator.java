/*
 * Animates a float from start to end through an ObjectAnimator, which calls setProgressPercent by
 * reflection. Each changed value is passed to a ProgressListener, and the last value is reported
 * when the animation ends. Starts with a positive offset are posted to a main-looper Handler and
 * later restart with offset 0. cancel detaches the listener, stops the current animator and drops
 * any pending delayed start, so the instance can be animated again.
 */
package com.ralvalor.flow.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;

public final class PercentAnimator {
    /**
     * Holds the last value sent to onProgressChanged; it is the value reported to
     * onAnimationFinished.
     */
    private float progress;
    private final ProgressListener listener;
    private final Handler handler;
    private ObjectAnimator animator;
    private final Animator.AnimatorListener animatorListener;

    public PercentAnimator(ProgressListener listener) {
        this.listener = listener;
        // Bound to the main looper, so delayed starts always run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.animatorListener = this.createAnimatorListener();
    }

    private final Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            // Clearing the animator after reporting makes isRunning false once the animation has
            // ended normally.
            public void onAnimationEnd(Animator animator) {
                PercentAnimator.this.listener.onAnimationFinished(PercentAnimator.this.progress);
                PercentAnimator.this.animator = null;
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        };
    }

    // Replaces every argument whose bit is set in mask by its default value.
    public static PercentAnimator animateWithDefaults(PercentAnimator percentAnimator, long duration, long offset, float start, float end, TimeInterpolator timeInterpolator, int repeatCount, int repeatMode, int mask, Object marker) {
        // Each bit resets one argument. For example, mask 96 (32 + 64) resets repeatCount to 0,
        // which plays once, and repeatMode to 1 (restart).
        if ((mask & 1) != 0) {
            duration = 1000L;
        }

        if ((mask & 2) != 0) {
            offset = 0L;
        }

        if ((mask & 4) != 0) {
            start = 0.0F;
        }

        if ((mask & 8) != 0) {
            end = 1.0F;
        }

        if ((mask & 16) != 0) {
            timeInterpolator = new AccelerateDecelerateInterpolator();
        }

        if ((mask & 32) != 0) {
            repeatCount = 0;
        }

        if ((mask & 64) != 0) {
            repeatMode = 1;
        }

        return percentAnimator.animate(duration, offset, start, end, timeInterpolator, repeatCount, repeatMode);
    }

    public final PercentAnimator animate(final long duration, final long offset, final float start, final float end, final TimeInterpolator timeInterpolator, int repeatCount, int repeatMode) {
        if (duration < 0L) {
            throw new IllegalStateException("Does not support negative duration: " + duration);
        } else if (offset < 0L) {
            throw new IllegalStateException("Does not support negative offset: " + offset);
        } else if (offset != 0L) {
            // Returns before any animator exists, so isRunning stays false during the offset;
            // cancel removes this posted start.
            Runnable r = () -> startDelayed(this, duration, start, end, timeInterpolator);
            this.handler.postDelayed(r, offset);
            return this;
        } else {
            // The property name "progressPercent" makes ObjectAnimator look up and call
            // setProgressPercent on each frame.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progressPercent", new float[]{start, end});
            objectAnimator.setRepeatCount(repeatCount);
            objectAnimator.setRepeatMode(repeatMode);
            objectAnimator.setDuration(duration);
            objectAnimator.setInterpolator(timeInterpolator);
            objectAnimator.addListener(this.animatorListener);
            objectAnimator.start();
            this.animator = objectAnimator;
            return this;
        }
    }

    private static final void startDelayed(PercentAnimator percentAnimator, long duration, float start, float end, TimeInterpolator timeInterpolator) {
        // Repeat count and repeat mode fall back to their defaults (bits 32 and 64).
        animateWithDefaults(percentAnimator, duration, 0L, start, end, timeInterpolator, 0, 0, 96, null);
    }

    /**
     * Public and kept, so the reflective lookup by ObjectAnimator (public methods only) finds it.
     */
    @Keep
    public final void setProgressPercent(float progress) {
        // Values arriving while no animator is started are ignored. An equal value is skipped, so
        // two frames of 0.5 in a row notify the listener once.
        if (this.isRunning()) {
            boolean unchanged = this.progress == progress;
            if (!unchanged) {
                this.progress = progress;
                this.listener.onProgressChanged(progress);
            }
        }
    }

    public final boolean isRunning() {
        ObjectAnimator current = this.animator;
        // Becomes true once the stored animator has started, and false again when onAnimationEnd
        // or cancel clears the field.
        return current != null ? current.isStarted() : false;
    }

    public final PercentAnimator cancel() {
        ObjectAnimator current = this.animator;
        if (current != null) {
            // Listeners are removed first so the end() and cancel() that follow do not call
            // onAnimationFinished.
            current.removeAllListeners();
        }

        current = this.animator;
        if (current != null) {
            current.end();
        }

        current = this.animator;
        if (current != null) {
            current.cancel();
        }

        // A null token removes every callback on this private handler, so any pending delayed
        // start is dropped.
        this.handler.removeCallbacksAndMessages(null);
        this.animator = null;
        return this;
    }

    /**
     * onProgressChanged receives each new value while running; onAnimationFinished receives the
     * last delivered value when an animation ends without cancel.
     */
    public interface ProgressListener {
        void onProgressChanged(float progress);

        void onAnimationFinished(float progress);
    }
}
