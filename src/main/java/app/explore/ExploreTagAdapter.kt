package app.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ba.c_2
import ba.e_2
import app.paging.adapter.a_2
import app.paging.adapter.b_2
import com.ralvalor.flow.R
import com.ralvalor.flow.home_explore.ExploreTagEmptyView
import com.ralvalor.flow.home_explore.ExploreTagView

class ExploreTagAdapter : e_2<List<ExploreTag>>() {

    init {
        d_4.c(tagViewAdapterDelegate())
            .c(emptyTagAdapterDelegate())
    }

    /**
     * The two predicates are complements on cells, so exactly one delegate matches any tag: empty
     * cells get this layout, non-empty cells the tag-view layout.
     */
    private fun emptyTagAdapterDelegate(): c_2<List<ExploreTag>> = b_2(
        R.layout.home_explore_tag_empty_adapter,
        EmptyTagPredicate::test,
        EmptyTagBinder::bind,
        EmptyTagInflater::inflate
    )

    private fun tagViewAdapterDelegate(): c_2<List<ExploreTag>> = b_2(
        R.layout.home_explore_tag_view_adapter,
        HasTagsPredicate::test,
        TagViewBinder::bind,
        TagViewInflater::inflate
    )

    fun replaceTags(items: List<ExploreTag>) {
        x(items)
        j()
    }

    private object TagViewInflater {
        /**
         * attachToRoot is false: the parent supplies layout params, but the view is not added to
         * it here.
         */
        fun inflate(parent: ViewGroup, @LayoutRes resId: Int): View =
            LayoutInflater.from(parent.context).inflate(resId, parent, false)
    }

    private object HasTagsPredicate {
        fun test(item: ExploreTag, items: List<ExploreTag>, position: Int): Boolean =
            item.cells.isNotEmpty()
    }

    private object TagViewBinder {
        fun bind(holder: a_2<ExploreTag>) {
            // Throws ClassCastException if this view is not an ExploreTagView.
            val tagView = holder.a as ExploreTagView
            holder.O {
                tagView.setTagItems(holder.P().cells)
            }
        }
    }

    private object EmptyTagInflater {
        fun inflate(parent: ViewGroup, @LayoutRes resId: Int): View =
            LayoutInflater.from(parent.context).inflate(resId, parent, false)
    }

    private object EmptyTagPredicate {
        fun test(item: ExploreTag, items: List<ExploreTag>, position: Int): Boolean =
            item.cells.isEmpty()
    }

    private object EmptyTagBinder {
        fun bind(holder: a_2<ExploreTag>) {
            val emptyTagView = holder.a as ExploreTagEmptyView
            holder.O {
                // With no cells to show, the empty state is driven only by the tag's id.
                emptyTagView.showTagEmptyState(holder.P().tagId)
            }
        }
    }
}
