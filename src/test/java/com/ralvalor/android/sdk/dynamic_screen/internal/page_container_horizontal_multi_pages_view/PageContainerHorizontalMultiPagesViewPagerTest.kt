/*
 * Inflates the custom view pager from an XML string, gives it a three-page adapter, and lays it
 * out at 1080 by 1920. It then sets a 1234 ms animation duration and asks for an animated move to
 * page 1. The assertion reads ViewPager's private mScroller by reflection, because the duration a
 * scroll started with is visible only on that Scroller.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import inflater.ViewInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageContainerHorizontalMultiPagesViewPagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aPageTransitionTakesTheDurationThePageAsked() {
        val root = FrameLayout(activity)
        ViewInflater.create(activity).inflateFromString(
            """
            <com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_view.PageContainerHorizontalMultiPagesViewPager
                xmlns:android="http://schemas.android.com/apk/res/android"
                android:layout_width="match_parent"
                android:layout_height="match_parent" />
            """.trimIndent(),
            root
        )
        val pager = root.getChildAt(0) as PageContainerHorizontalMultiPagesViewPager
        // Each page is a plain view added straight to the container and used as its own key, so
        // isViewFromObject compares identity.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(activity).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
                container.removeView(item as View)
        }
        activity.setContentView(root)
        // Without a measured width the target offset is zero, so the pager would finish the move
        // without starting the Scroller, and the duration could not be checked.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)

        pager.setAnimationDurationMs(1234)
        pager.setCurrentItem(1, true)

        // mScroller is private in ViewPager, so the field is read off the base class by name; the
        // check depends on that field name.
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }
        assertEquals(1234, (scrollerField.get(pager) as Scroller).duration)
    }
}
