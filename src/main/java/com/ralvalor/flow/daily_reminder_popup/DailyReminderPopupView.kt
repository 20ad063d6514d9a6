/*
 * A dismissible overlay that inflates a popup layout and binds a ViewPager2 to a tab adapter fed
 * with two image and description pairs. TabLayoutMediator then links the pager to a TabLayout.
 * Tapping the cross button or the background hides the view. Each time it becomes visible, the
 * pager goes back to its first page.
 */
package com.ralvalor.flow.daily_reminder_popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralvalor.flow.R
import reminder.popup.tabs.DailyReminderTabAdapter

class DailyReminderPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val root = inflate(context, R.layout.daily_reminder_popup_view, this)

    private val adapter: DailyReminderTabAdapter by lazy { DailyReminderTabAdapter() }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so root must stay
     * declared above this field and the init block that read it.
     */
    private val viewPager: ViewPager2 = root.findViewById(R.id.daily_reminder_popup_viewpager)

    init {
        val layout = root.findViewById<TabLayout>(R.id.daily_reminder_popup_tablayout)
        root.findViewById<View>(R.id.daily_reminder_popup_cross_button).setOnClickListener(::onCrossClick)
        root.findViewById<View>(R.id.daily_reminder_popup_background_view).setOnClickListener(::onBackgroundClick)
        viewPager.adapter = adapter
        adapter.setItems(
            listOf(
                R.drawable.state_of_flow_focus to resources.getString(R.string.state_of_flow__explanation__focus__description),
                R.drawable.state_of_flow_sleep to resources.getString(R.string.state_of_flow__explanation__sleep__description)
            )
        )
        // Must come after the adapter is set, since TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter; the configure callback is empty, so tabs get no text or icon.
        TabLayoutMediator(layout, viewPager, ::onTabConfigured).attach()
    }

    private fun onCrossClick(view: View) {
        visibility = GONE
    }

    private fun onBackgroundClick(view: View) {
        visibility = GONE
    }

    private fun onTabConfigured(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * This also fires when an ancestor's visibility changes, so showing a parent of this view
     * resets the pager to page 0 as well.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            viewPager.currentItem = 0
        }
    }
}
