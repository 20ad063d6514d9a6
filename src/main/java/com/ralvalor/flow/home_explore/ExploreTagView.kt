/*
 * A FrameLayout that inflates its own layout and shows explore tag cells in a two-column vertical
 * grid. Soundscape and playlist cells take one column each, and the show-all banner spans both.
 * Callers pass a mixed list to setTagItems, and the adapter picks a delegate for each item by its
 * runtime type. The span lookup asks that same adapter for each position's view type, so both rely
 * on the shared type constants.
 */
package com.ralvalor.flow.home_explore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.explore.PlaylistTagCell
import app.explore.ShowAllItem
import app.explore.SoundScapeTagCell
import catalog.TagItem
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.ralvalor.flow.R
import com.ralvalor.flow.home_explore_section.ExploreItemPlaylistView
import com.ralvalor.flow.home_explore_section.ExploreItemSoundScapeView
import views.ViewLookup

class ExploreTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Tag Model with [id], a [title], and a list of [TagItem].
     */
    data class Model(
        val id: String,
        val title: String,
        val tagItems: List<TagItem>
    )

    private val adapter: TagAdapter = TagAdapter()
    /**
     * The id lives in the inflated layout, so init inflates before this property is first read.
     */
    private val recyclerView: RecyclerView by ViewLookup.lazyView(this, R.id.home_explore_tag_list)

    init {
        inflate(context, R.layout.home_explore_tag_view, this)
        recyclerView.adapter = adapter
        /**
         * Two spans across a vertical grid; the span lookup below decides how many each cell uses.
         */
        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = createSpanSizeLookup()
        }
        /**
         * Lets children draw outside this view's and its padding's bounds.
         */
        clipChildren = false
        clipToPadding = false
    }

    private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For items [SoundScapeTagCell, PlaylistTagCell, ShowAllItem] the spans are 1, 1,
                // 2: the first two share a row, and the banner fills the next one.
                return when (val type = adapter.getItemViewType(position)) {
                    SOUNDSCAPE_TYPE, PLAYLIST_TYPE -> 1
                    BANNER_TYPE -> 2
                    else -> throw IllegalStateException("Unknown tag item type $type.")
                }
            }
        }
    }

    /**
     * Only SoundScapeTagCell, PlaylistTagCell and ShowAllItem have delegates. notifyDataSetChanged
     * rebinds every visible cell.
     */
    fun setTagItems(items: List<Any>) {
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Delegates are registered with explicit view types, so createSpanSizeLookup can map those
     * types to spans.
     */
    private class TagAdapter : ListDelegationAdapter<List<Any>>() {
        init {
            delegatesManager.addDelegate(SOUNDSCAPE_TYPE, createSoundScapeDelegate())
            delegatesManager.addDelegate(PLAYLIST_TYPE, createPlaylistDelegate())
            delegatesManager.addDelegate(BANNER_TYPE, createBannerDelegate())
        }

        /**
         * The layout is inflated without attaching it; the parent only supplies layout params.
         */
        private fun createSoundScapeDelegate() = adapterDelegate<SoundScapeTagCell, Any>(
            R.layout.home_explore_soundscape_item_adapter,
            { item, _, _ ->
                item is SoundScapeTagCell
            },
            { parent, layout ->
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            }
        ) {
            // Assumes the layout root is an ExploreItemSoundScapeView. The cast runs once per
            // created holder, while bind runs on each reuse.
            val soundScapeView = itemView as ExploreItemSoundScapeView
            bind {
                item.soundScapeTagItem.let { soundScapeItem ->
                    soundScapeView.selectSoundScape(soundScapeItem.soundScape.id, soundScapeItem.tagId)
                }
            }
        }

        private fun createPlaylistDelegate() = adapterDelegate<PlaylistTagCell, Any>(
            R.layout.home_explore_playlist_item_adapter,
            { item, _, _ ->
                item is PlaylistTagCell
            },
            { parent, layout ->
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            }
        ) {
            val playlistView = itemView as ExploreItemPlaylistView
            bind {
                // Only the playlist id is passed to the cell.
                item.playlistTagItem.let { playlistItem ->
                    playlistView.setPlaylistData(playlistItem.playlist.id)
                }
            }
        }

        /**
         * The banner has no bind step, so its layout shows the same content for any ShowAllItem.
         */
        private fun createBannerDelegate() = adapterDelegate<ShowAllItem, Any>(
            R.layout.home_explore_premium_banner_adapter,
            { item, _, _ ->
                item is ShowAllItem
            },
            { parent, layout ->
                LayoutInflater.from(parent.context).inflate(layout, parent, false)
            }
        ) {
            // Do Nothing...
        }
    }

    companion object {
        /**
         * These values must stay distinct, because the delegate registration and the span lookup
         * both switch on them.
         */
        private const val SOUNDSCAPE_TYPE = 101
        private const val PLAYLIST_TYPE = 102
        private const val BANNER_TYPE = 103
    }
}
