/*
 * Wraps the support ViewPager so that a swipe can be turned off and page-change animations run
 * through a FixedDurationScroller. The scroller is created in the constructor and swapped into
 * ViewPager by reflection once inflation finishes, so that swap only happens when the view is
 * inflated. Both touch entry points check the pagingEnabled flag before handing the event to
 * ViewPager. setAnimationDurationMs passes a duration to the shared scroller, and every touch
 * event passes null to it again.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

import app.ui.scroll.FixedDurationScroller;

public final class PageContainerHorizontalMultiPagesViewPager extends ViewPager {
    /**
     * Created per view and shared by the reflection swap, the touch handlers and
     * setAnimationDurationMs.
     */
    private final FixedDurationScroller scroller;
    /**
     * Starts true, so swiping works until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public PageContainerHorizontalMultiPagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.scroller = new FixedDurationScroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // Replaces ViewPager's private field "mScroller" by reflection with the fixed-duration
            // scroller, so page animations go through it. If the field is absent, the default
            // scrolling stays.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            // Passes null as the duration before the scroller is installed.
            this.scroller.setDuration(null);
            declaredField.set(this, this.scroller);
        } catch (NoSuchFieldException e) {
            // Scroller field not present: keep the default scrolling.
        } catch (IllegalAccessException e) {
            // rethrow never returns normally; the outer throw only satisfies the compiler's flow
            // analysis, and the original IllegalAccessException reaches the caller unwrapped.
            throw rethrow(e);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Every intercepted touch passes null to the scroller, replacing any value given through
        // setAnimationDurationMs.
        this.scroller.setDuration(null);
        // The && short-circuits, so when paging is disabled ViewPager never sees the event and no
        // drag can start.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.scroller.setDuration(null);
        // As in onInterceptTouchEvent, a false flag keeps the event away from ViewPager and
        // reports it as unhandled.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public final void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Takes a nullable Integer, so callers can pass null as well as a duration in milliseconds.
     */
    public final void setAnimationDurationMs(Integer num) {
        this.scroller.setDuration(num);
    }

    // Rethrows the checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
