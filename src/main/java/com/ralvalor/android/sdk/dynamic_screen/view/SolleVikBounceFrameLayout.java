/*
 * Each time the frame is attached to a window it builds and starts a scale animation from the
 * current settings, and it cancels that animation when detached. Setters called while attached
 * take effect only at the next attach.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame that bounces while shown: after an offset it grows to the first scale, goes to the second
 * and back to its size, as many times as asked.
 */
public class SolleVikBounceFrameLayout extends FrameLayout {

    private int offsetDurationMillis;
    private int growDurationMillis = 300;
    private int bounceRepetition = 1;
    private float scalePercent1 = 110;
    private float scalePercent2 = 95;
    private Animator animator;

    public SolleVikBounceFrameLayout(Context context) {
        super(context);
    }

    public SolleVikBounceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetDurationMillis(int offsetDurationMillis) {
        this.offsetDurationMillis = offsetDurationMillis;
    }

    public void setGrowDurationMillis(int growDurationMillis) {
        this.growDurationMillis = growDurationMillis;
    }

    public void setBounceRepetition(int bounceRepetition) {
        this.bounceRepetition = bounceRepetition;
    }

    public void setScalePercent1(float scalePercent1) {
        this.scalePercent1 = scalePercent1;
    }

    public void setScalePercent2(float scalePercent2) {
        this.scalePercent2 = scalePercent2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Percentages become scale factors: the defaults 110 and 95 give 1.1 and 0.95, so one
        // bounce runs from 1 to 1.1 to 0.95 and back to 1 on both axes over growDurationMillis.
        float first = scalePercent1 / 100f;
        float second = scalePercent2 / 100f;
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, first, second, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, first, second, 1f));
        bounce.setDuration(growDurationMillis);
        // The repeat count is the number of extra runs: 3 repetitions give 2 repeats, three
        // bounces in all, and 0 or less still plays once.
        bounce.setRepeatCount(Math.max(0, bounceRepetition - 1));
        AnimatorSet set = new AnimatorSet();
        set.play(bounce);
        // The delay is on the set, so only the first bounce waits for the offset; the total time
        // is the offset plus repetitions times the grow duration.
        set.setStartDelay(offsetDurationMillis);
        animator = set;
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the scale where it is; the next attach starts a fresh animator whose
        // first keyframe is 1.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
