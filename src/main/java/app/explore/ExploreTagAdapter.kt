/*
 * Shows a list of ExploreTag rows in a RecyclerView, picking one of two row layouts by whether a
 * tag has cells: a tag view filled with those cells, or an empty-state view given the tag id. Each
 * layout is a PageDelegateAdapter built from a layout resource, a predicate, a binder and an
 * inflater. The two predicates are exact opposites, so each item matches exactly one delegate.
 * Callers push new data through replaceTags, which redraws the whole list.
 */
package app.explore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import app.paging.adapter.PageHolder
import app.paging.adapter.PageDelegateAdapter
import com.ralvalor.flow.R
import com.ralvalor.flow.home_explore.ExploreTagEmptyView
import com.ralvalor.flow.home_explore.ExploreTagView

class ExploreTagAdapter : ListDelegationAdapter<List<ExploreTag>>() {

    init {
        // Because the two predicates never both match, the order of registration does not change
        // which delegate handles an item.
        delegatesManager.addDelegate(tagViewAdapterDelegate())
            .addDelegate(emptyTagAdapterDelegate())
    }

    private fun emptyTagAdapterDelegate(): AdapterDelegate<List<ExploreTag>> = PageDelegateAdapter(
        R.layout.home_explore_tag_empty_adapter,
        EmptyTagPredicate::test,
        EmptyTagBinder::bind,
        EmptyTagInflater::inflate
    )

    private fun tagViewAdapterDelegate(): AdapterDelegate<List<ExploreTag>> = PageDelegateAdapter(
        R.layout.home_explore_tag_view_adapter,
        HasTagsPredicate::test,
        TagViewBinder::bind,
        TagViewInflater::inflate
    )

    fun replaceTags(items: List<ExploreTag>) {
        setItems(items)
        // setItems only swaps the backing list, so this full refresh is what makes rows redraw; no
        // per-item diffing is done.
        notifyDataSetChanged()
    }

    private object TagViewInflater {
        fun inflate(parent: ViewGroup, @LayoutRes resId: Int): View =
            LayoutInflater.from(parent.context).inflate(resId, parent, false)
    }

    private object HasTagsPredicate {
        /**
         * Example: a tag with cells [a, b] matches here, while one with no cells falls to
         * EmptyTagPredicate; items and position play no part in the check.
         */
        fun test(item: ExploreTag, items: List<ExploreTag>, position: Int): Boolean =
            item.cells.isNotEmpty()
    }

    private object TagViewBinder {
        fun bind(holder: PageHolder<ExploreTag>) {
            // The cast holds only if the layout inflated for this delegate has an ExploreTagView
            // at its root.
            val tagView = holder.itemView as ExploreTagView
            holder.bind {
                tagView.setTagItems(holder.item.cells)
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
        fun bind(holder: PageHolder<ExploreTag>) {
            // The cast holds only if the empty layout has an ExploreTagEmptyView at its root.
            val emptyTagView = holder.itemView as ExploreTagEmptyView
            holder.bind {
                emptyTagView.showTagEmptyState(holder.item.tagId)
            }
        }
    }
}
