/*
 * Vertical LinearLayout that inflates a tab item layout into itself and keeps its image and
 * description views, which setContent fills with a drawable resource and a string.
 */
package com.ralvalor.flow.daily_reminder_popup

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralvalor.flow.R

class DailyReminderPopupTabIemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var image: ImageView

    private var description: TextView

    init {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view, so both lookups search those children.
        val root = inflate(context, R.layout.daily_reminder_popup_tab_item_view, this)
        image = root.findViewById(R.id.daily_reminder_popup_tab_item_image)
        description = root.findViewById(R.id.daily_reminder_popup_tab_item_description)

        orientation = VERTICAL
    }

    fun setContent(@DrawableRes imageRes: Int, text: String) {
        image.setImageResource(imageRes)
        description.text = text
    }
}
