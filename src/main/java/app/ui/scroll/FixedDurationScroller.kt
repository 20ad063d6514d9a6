/*
 * A Scroller whose startScroll always uses the configured duration in milliseconds, 200 unless
 * setDuration sets another; passing null to setDuration restores 200.
 */
package app.ui.scroll

import android.content.Context
import android.widget.Scroller

class FixedDurationScroller(
    private val context: Context
) : Scroller(context) {

    private var duration = 200

    fun setDuration(newDuration: Int?) {
        duration = newDuration ?: 200
    }

    // Ignores the requested duration and always scrolls with the configured one.
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(
            startX,
            startY,
            dx,
            dy,
            this.duration
        )
    }

    companion object
}
