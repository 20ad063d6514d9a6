/*
 * Inflates a fixed premium banner layout into itself and rounds its corners from a dimension
 * resource; it keeps no state and has no behavior.
 */
package com.ralvalor.flow.home_objective

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.ralvalor.flow.R

class ObjectivePremiumBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CardView(context, attrs, defStyle) {

    init {
        FrameLayout.inflate(context, R.layout.home_objective_premium_banner_view, this)
        radius = context.resources.getDimension(R.dimen.home_today_premium_banner_corner_radius)
    }
}
