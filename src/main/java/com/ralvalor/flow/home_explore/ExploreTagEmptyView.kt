/*
 * Shows the empty state of an explore tag as an illustration, a title and a subtitle. The three
 * child views are looked up lazily, so lookups happen only after init has inflated the layout.
 * showTagEmptyState picks the image and texts from the tag id. Only the "favorite" and "offline"
 * ids have an empty state.
 */
package com.ralvalor.flow.home_explore

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ralvalor.flow.R
import views.ViewLookup

class ExploreTagEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Field initializers run before init inflates the layout, so the lookup is deferred until the
     * view is first used.
     */
    private val emptyIconLazy = ViewLookup.lazyView<ImageView>(this, R.id.home_explore_tag_empty_icon)
    private val emptyIcon by emptyIconLazy

    private val emptyTitleLazy = ViewLookup.lazyView<TextView>(this, R.id.home_explore_tag_empty_title)
    private val emptyTitle by emptyTitleLazy

    private val emptySubtitleLazy = ViewLookup.lazyView<TextView>(this, R.id.home_explore_tag_empty_subtitle)
    private val emptySubtitle by emptySubtitleLazy

    init {
        inflate(context, R.layout.home_explore_tag_empty_view, this)
    }

    /**
     * Call only with the tag ids handled below.
     */
    fun showTagEmptyState(tagId: String) {
        val icon: Drawable
        val title: String
        val subtitle: String
        when (tagId) {
            "favorite" -> {
                // The drawable is asserted non-null, so a missing resource throws here.
                icon = ContextCompat.getDrawable(context, R.drawable.home_explore_tag_empty_no_favorite_illustration)!!
                title = context.getString(R.string.library__favorite__empty_title)
                subtitle = context.getString(R.string.library__favorite__empty_subtitle)
            }
            "offline" -> {
                icon = ContextCompat.getDrawable(context, R.drawable.home_explore_tag_empty_no_downloads_illustration)!!
                title = context.getString(R.string.library__downloads__empty_title)
                subtitle = context.getString(R.string.library__downloads__empty_subtitle)
            }
            else -> error("Tag $tagId should not be empty.")
        }

        // The three views are set only after a case has chosen all three values.
        emptyIcon.setImageDrawable(icon)
        emptyTitle.text = title
        emptySubtitle.text = subtitle
    }
}
