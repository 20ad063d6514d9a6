package app.paging.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row holder of [PageDelegateAdapter]: the item bound last and the callbacks the delegate runs.
 */
class PageHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    private var boundItem: Any? = null

    @Suppress("UNCHECKED_CAST")
    var item: T
        get() = boundItem as T
        set(value) {
            boundItem = value
        }

    var bindCallback: ((List<Any>) -> Unit)? = null
    var onFailedToRecycleViewCallback: (() -> Boolean)? = null
    var onViewAttachedToWindowCallback: (() -> Unit)? = null
    var onViewDetachedFromWindowCallback: (() -> Unit)? = null
    var onViewRecycledCallback: (() -> Unit)? = null

    fun bind(block: (List<Any>) -> Unit) {
        bindCallback = block
    }
}
