/*
 * Plugs one page layout into the AdapterDelegates framework for RecyclerView. isForViewType defers
 * to the ItemMatcher, and onCreateViewHolder inflates layoutResId and lets initializerBlock
 * configure each new PageHolder. The recycler lifecycle calls are forwarded to that holder's
 * optional callbacks. Each incoming holder is cast to PageHolder, so it must be one this delegate
 * created.
 */
package app.paging.adapter

import matching.ItemMatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class PageDelegateAdapter<I : T, T : Any>(
    private val layoutResId: Int,
    private val on: ItemMatcher<T, List<T>, Int, @JvmSuppressWildcards Boolean>,
    private val initializerBlock: (PageHolder<I>) -> Unit,
    private val layoutInflater: (ViewGroup, Int) -> View
) : AbsListItemAdapterDelegate<I, T, PageHolder<I>>() {

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        val pageHolder = holder as PageHolder<*>
        // When no callback is set, this falls back to the superclass's default answer.
        return pageHolder.onFailedToRecycleViewCallback?.invoke() ?: super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as PageHolder<*>
        pageHolder.onViewAttachedToWindowCallback?.invoke()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as PageHolder<*>
        pageHolder.onViewDetachedFromWindowCallback?.invoke()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as PageHolder<*>
        pageHolder.onViewRecycledCallback?.invoke()
    }

    override fun isForViewType(item: T, items: List<T>, position: Int): Boolean {
        return on.invoke(item, items, position)
    }

    override fun onBindViewHolder(item: I, holder: PageHolder<I>, payloads: List<Any>) {
        // The item is assigned first so that bindCallback sees the item now being bound. An empty
        // payloads list means a full bind.
        holder.item = item
        holder.bindCallback?.invoke(payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup): PageHolder<I> {
        val view = layoutInflater.invoke(parent, layoutResId)

        val holder = PageHolder<I>(view)

        // This runs once per created holder, not per bind, so the callbacks installed here persist
        // across rebinds and recycling.
        initializerBlock.invoke(holder)

        return holder
    }

}
