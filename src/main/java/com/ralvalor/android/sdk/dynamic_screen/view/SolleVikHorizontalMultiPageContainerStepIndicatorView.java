/*
 * Draws one circle per page of a bound ViewPager, with a filled circle marking the current page,
 * and registers itself as that pager's page-change listener to follow scrolling. Scroll callbacks
 * update the position and offset used by onDraw and are then passed on to the optional listener
 * set through setOnPageChangeListener. In snap mode the fill jumps to the selected page; otherwise
 * it slides with the scroll. Size comes from the page count, radius and stroke width.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Step indicator of a multi-page container: one circle per page of the bound ViewPager, the
 * current one filled.
 */
public class SolleVikHorizontalMultiPageContainerStepIndicatorView extends View
        implements SolleVikHorizontalMultiPageContainerStepIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int snapPage;
    private float pageOffset;
    private boolean centered = true;
    private boolean snap;
    private float radius;

    public SolleVikHorizontalMultiPageContainerStepIndicatorView(Context context) {
        this(context, null);
    }

    public SolleVikHorizontalMultiPageContainerStepIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The default radius is 4dp and the default stroke width 1dp, both converted with the
        // screen density.
        radius = 4 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Unfilled circles start transparent; onDraw skips them until a page colour with some
        // alpha is set.
        pagePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // No bound pager or no adapter counts as zero pages, which draws nothing and measures only
        // padding and stroke.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, so neighbouring circles of diameter two radii leave one
        // radius of gap.
        float step = radius * 3;
        float cy = getPaddingTop() + radius + strokePaint.getStrokeWidth();
        float left = getPaddingLeft() + radius + strokePaint.getStrokeWidth();
        if (centered) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Shifts the row towards the middle of the content width: with radius 4, stroke 1, no
            // padding, width 100 and 3 pages, left is 5 plus (100 - 36 + 4) / 2 - 4 = 30, so the
            // centres are 35, 47 and 59.
            left += (width - count * step + radius) / 2f - radius;
        }
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, pagePaint);
            }
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        // Without snap the fill sits between circles during a drag: position 1 with offset 0.5
        // puts it at left plus 1.5 steps, halfway from the second to the third circle.
        float current = snap ? snapPage : currentPage + pageOffset;
        canvas.drawCircle(left + current * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float stroke = strokePaint.getStrokeWidth();
        // With 3 pages, radius 4, stroke 1 and no padding this asks for 3 * 12 + 2 = 38 by 2 * (4
        // + 1) = 10 pixels, which resolveSize then fits to the parent's spec.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 3 + 2 * stroke);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * (radius + stroke));
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener is never added to it twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Both positions start at the pager's current item, so the first draw matches it without
        // waiting for a scroll.
        currentPage = snapPage = view.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // The fields are set here as well, so the indicator shows the item at once whatever the
        // pager reports.
        currentPage = snapPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        // positionOffset is the fraction, from 0 to 1, scrolled from position towards the next
        // page; onDraw adds it only when snap is off.
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // snapPage always follows the selection; currentPage is moved here only in snap mode,
        // since otherwise onPageScrolled keeps it current.
        snapPage = position;
        if (snap) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
