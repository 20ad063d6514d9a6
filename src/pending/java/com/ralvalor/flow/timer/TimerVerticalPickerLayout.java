/*
 * LinearLayoutManager subclass for a vertical picker. After the superclass work in X0 and y1,
 * updateSelection fades each child by its distance from the middle and records the nearest child
 * as selectedView. When e1 receives 0, that view is reported to the listener and marked selected.
 * I1 scrolls with a fixed duration that grows with how far the target is from the selection.
 */
package com.ralvalor.flow.timer;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import bh.h_2;

public final class TimerVerticalPickerLayout extends LinearLayoutManager {
    /**
     * Nearest child as of the last updateSelection. A replaced view is unmarked at once, but the
     * new one is marked selected only when e1 receives 0.
     */
    private View selectedView;
    private OnItemSelectedListener listener;
    private float fadeStart;
    private float fadeRange;

    // Full opacity up to fadeStart, then fades out over fadeRange.
    private final float computeAlpha(float distFromCenter) {
        if (distFromCenter < this.fadeStart) {
            return 1.0f;
        }
        float amt = Math.max(0.0f, Math.min((distFromCenter - this.fadeStart) / this.fadeRange, 1.0f));
		return (float) (1.0f - (((double) amt) * 1.0d));
    }

    // Fades each child by its distance from the center and tracks the closest one.
    private final void updateSelection() {
        // viewCenter is half of W(), and each child's center is the mean of U(child) and O(child).
        float viewCenter = ((float) W()) / 2.0f;
        int childCount = J();

        View bestView = null;
        float bestDist = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View child = I(i);
			h_2.c(child);
            float childCenter = ((float) (U(child) + O(child))) / 2.0f;
            float dist = Math.abs(viewCenter - childCenter);
            child.setAlpha(computeAlpha(dist));
            // The strict less-than keeps the earlier child when two are equally close.
            if (bestView == null || dist < bestDist) {
                bestDist = dist;
                bestView = child;
            }
        }
        // When h_2.a returns false, the previous view loses its selected mark and the new nearest
        // child takes its place.
        if (!h_2.a(this.selectedView, bestView)) {
            View view = this.selectedView;
            if (view != null) {
                view.setSelected(false);
            }
            this.selectedView = bestView;
        }
    }

	@Override
    public void I1(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Without a selection there is no index to measure from, so the superclass behaviour is
        // used.
        if (this.selectedView == null) {
            super.I1(recyclerView, state, position);
            return;
        }
        int selIdx = h0((View) this.selectedView);
        // Example: a selection at index 5 and a target of 7 give a delta of 2 and 200; a delta of
        // 0 or greater than 3 gives 300.
        int delta = Math.abs(selIdx - position);
        int dur;
        switch (delta) {
            case 1:
                dur = 150;
                break;
            case 2:
                dur = 200;
                break;
            case 3:
                dur = 250;
                break;
            default:
                dur = 300;
                break;
        }
        h_2.c(recyclerView);
        // FixedSpeedScroller's x returns dur for every dx.
        RecyclerView.SmoothScroller scroller = new FixedSpeedScroller(dur, recyclerView.getContext());
		scroller.p(position);
		J1(scroller);
    }

	@Override
	public void X0(RecyclerView.Recycler recycler, RecyclerView.State state){
		h_2.f(state, "state");
		super.X0(recycler, state);
		updateSelection();
	}

	@Override
	public void e1(int state) {
		super.e1(state);
		// On 0 the listener is called before the view is marked, and it receives null if no child
		// has been found yet.
		if (state == 0) {
			OnItemSelectedListener listener = this.listener;
			if (listener != null) {
				listener.onItemSelected(this.selectedView);
			}

			View view = this.selectedView;
			if (view != null) {
				view.setSelected(true);
			}
		}

	}

	@Override
	public int y1(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int diff = 0;
		// When l2() is not OrientationHelper.VERTICAL, the superclass call and the selection
		// update are skipped and 0 is returned.
		if (l2() == OrientationHelper.VERTICAL) {
			diff = super.y1(dy, recycler, state);
			this.updateSelection();
		}
		return diff;
	}

    protected TimerVerticalPickerLayout() {
        super(null);
    }

	public static interface OnItemSelectedListener {
		void onItemSelected(View view);
	}

    /**
     * Linear smooth scroller whose x answers the configured duration whatever dx is.
     */
    private static final class FixedSpeedScroller extends LinearSmoothScroller {
        private final int duration;

        public FixedSpeedScroller(int duration, Context context) {
            super(context);
			h_2.f(context, "context");
			this.duration = duration;
        }

        @Override
        protected int x(int dx) {
            return this.duration;
        }
	}
}
