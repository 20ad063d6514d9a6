/*
 * Shows a list of SoundScape rows through one delegate that inflates each row, casts it to
 * PlaylistSoundScapeView and gives its holder a binder. The binder reads the adapter's playing id
 * and its playing and updating flags when a row is bound. So the setters show on screen only once
 * rows are bound again, for example after submitItems, which replaces the list and redraws every
 * row.
 */
package com.ralvalor.flow.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import catalog.SoundScape
import com.ralvalor.flow.R
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import app.paging.adapter.PageDelegateAdapter
import app.paging.adapter.PageHolder

class PlaylistSoundScapeAdapter(
    val listener: PlaylistDetailActivity.PlaylistIdListener
) : ListDelegationAdapter<List<SoundScape>>() {

    /**
     * Compared with each row's id at bind time; the matching row gets the highlight and the
     * playing state.
     */
    private var playingId: String? = null
    private var playing = false
    private var updating = false

    init {
        delegatesManager.addDelegate(createDelegate())
    }

    fun submitItems(items: List<SoundScape>) {
        setItems(items)
        notifyDataSetChanged()
    }

    /**
     * Like the other two setters, this only stores the flag and notifies nothing, so rows already
     * on screen keep their look until they are rebound.
     */
    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun setPlayingId(playingId: String?) {
        this.playingId = playingId
    }

    private fun createDelegate(): PageDelegateAdapter<SoundScape, SoundScape> {
        fun configure(holder: PageHolder<SoundScape>) {
            // The root of the delegate's layout must be a PlaylistSoundScapeView, or this cast
            // throws.
            val view = holder.itemView as PlaylistSoundScapeView

            SoundScapeBinder(view, holder, this).apply {
                holder.bind(this)
            }
        }

        return PageDelegateAdapter(
            R.layout.playlist_detail_soundscape_adapter,
            SoundScapeMatcher(),
            ::configure,
            SoundScapeViewFactory
        )
    }

    /**
     * Accepts any SoundScape at any position, so this single delegate draws every row.
     */
    private class SoundScapeMatcher : (Any?, List<*>, Int) -> Boolean {
        override fun invoke(item: Any?, list: List<*>, position: Int): Boolean {
            return item is SoundScape
        }
    }

    private object SoundScapeViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int): View {
            // The parent supplies only layout params here; the row is not attached to it by this
            // call.
            return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        }
    }

    private class SoundScapeBinder(
        private val view: PlaylistSoundScapeView,
        private val holder: PageHolder<SoundScape>,
        private val adapter: PlaylistSoundScapeAdapter
    ) : (List<Any?>) -> Unit {
        override fun invoke(items: List<Any?>) {
            view.bind(holder.item)
            // Only the current soundscape is highlighted, and not while the playlist is updating.
            if (holder.item.id == adapter.playingId && !adapter.updating) {
                // highlight must come before setPlayingState, because setPlayingState casts the
                // animation background that highlight installs.
                view.highlight()
                view.setPlayingState(adapter.playing)
            }
            view.setOnSoundScapeClickedListener(adapter.listener)
        }
    }
}
