/*
 * Draws a horizontal progress bar as two round-capped lines along the view's vertical centre. The
 * first is a background track across the full padded width, and the second is a blurred foreground
 * line whose length is the progress fraction of that width. The constructor builds both paints
 * once from resources. setProgress stores a new fraction and invalidates the view so onDraw
 * repaints with it.
 */
package com.ralvalor.flow.home_objective;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.R;

public final class ObjectiveFlowStateProgress extends View {
    private final Paint backgroundPaint;
    private final Paint progressPaint;
    /**
     * Fraction of the padded width covered by the foreground line; it starts at 0.5, so a fresh
     * view shows half filled.
     */
    private float progress;


    public ObjectiveFlowStateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0.5f;

        // Background
        Paint bgPaint = new Paint();
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.objective_flow_state_progress_bar_background_color));
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.objective_flow_state_progress_bar_background_stroke_width));
        backgroundPaint = bgPaint;

        // Progress with glow
        Paint progPaint = new Paint();
        progPaint.setColor(ContextCompat.getColor(getContext(), R.color.objective_flow_state_progress_bar_progress_color));
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.home_objectives_level_progress_bar_background_stroke_width));
        // SOLID blur keeps the line itself opaque and adds a glow of the given radius outside its
        // edges.
        progPaint.setMaskFilter(new BlurMaskFilter(getContext().getResources().getDimension(R.dimen.home_objectives_level_progress_bar_progress_blur_radius), BlurMaskFilter.Blur.SOLID));
        progressPaint = progPaint;
    }


    // region View

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        float lineY = (float) getHeight() / 2.0f;
        int startX = 0 + getPaddingLeft();
        int stopX = getWidth() - getPaddingRight();
        canvas.drawLine((float) startX, lineY, (float) stopX, lineY, backgroundPaint);
        float width = (float) (getWidth() - getPaddingRight() - getPaddingLeft());
        // With a width of 220 and padding of 10 on each side, the track runs from 10 to 210, and
        // progress 0.5 ends the foreground at 10 + 200 × 0.5 = 110.
        canvas.drawLine((float) (startX + 0), lineY, (float) (startX + 0) + width * progress, lineY, progressPaint);
    }

    // endregion


    // region Public API

    public final void setProgress(float progress) {
        // The value is not clamped; it goes straight into the length multiplication in onDraw.
        this.progress = progress;
        invalidate();
    }

    // endregion
}
