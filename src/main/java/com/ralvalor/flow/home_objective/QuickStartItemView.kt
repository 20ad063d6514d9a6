/*
 * Shows one quick start as a clickable card. setQuickStart stores the item and fills in the cover,
 * a duration title and a name subtitle. A click hands the stored item to the listener set through
 * setListener. A click with a listener set but no quick start yet throws.
 */
package com.ralvalor.flow.home_objective

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import catalog.QuickStart
import com.bumptech.glide.Glide
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import java.util.concurrent.TimeUnit

class QuickStartItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {

    private val cover by lazy { findViewById<ImageView>(R.id.home_today_quick_start_item_cover) }
    private val title by lazy { findViewById<TextView>(R.id.home_today_quick_start_item_title) }
    private val subtitle by lazy {
        findViewById<TextView>(R.id.home_today_quick_start_item_subtitle)
    }

    private var listener: QuickStartListener? = null
    private var quickStart: QuickStart? = null

    init {
        inflate(context, R.layout.home_today_quick_action_item, this)
        radius = context.resources.getDimension(R.dimen.home_today_quick_action_item_corner_radius)
        setOnClickListener { onItemClicked(it) }
    }

    private fun onItemClicked(view: View) {
        // If the listener is null, the safe call skips the whole call, so the not-null check on
        // quickStart never runs.
        listener?.onQuickStartClicked(quickStart!!)
    }

    /**
     * Below 120 minutes the count stays in minutes: 119 gives the minutes string. From 120 on it
     * switches to truncated whole hours: 150 gives 2 hours.
     */
    private fun formatDuration(durationInMinutes: Long): String = when {
        durationInMinutes >= 120L -> {
            val hours = TimeUnit.MINUTES.toHours(durationInMinutes)
            context.getString(R.string.quick_starts__counter__hours, hours)
        }
        else -> context.getString(R.string.quick_starts__counter__minutes, durationInMinutes)
    }

    fun setListener(listener: QuickStartListener) {
        this.listener = listener
    }

    fun setQuickStart(quickStart: QuickStart) {
        this.quickStart = quickStart
        with(quickStart) {
            Glide.with(this@QuickStartItemView)
                .load(FlowApp.graph.drawableResolver.getDrawableId(coverName))
                .into(cover)
            // The title line holds the formatted duration, and the item's name goes in the
            // subtitle.
            title.text = formatDuration(durationMinutes.toLong())
            subtitle.text = name
        }
    }

    /**
     * Implemented by the host to receive the item behind a tapped card.
     */
    interface QuickStartListener {

        fun onQuickStartClicked(quickStart: QuickStart)
    }

    companion object
}
