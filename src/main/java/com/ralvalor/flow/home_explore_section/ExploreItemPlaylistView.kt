/*
 * A card that shows one playlist: title, track count, cover, a gradient background and a lock
 * badge. The view only forwards events, setPlaylistData and taps, to a presenter. The presenter
 * answers through the screen callbacks, which fill the views or open the playlist detail. The
 * presenter talks to the screen only between onAttachedToWindow and onDetachedFromWindow. In the
 * layout editor a no-op presenter is used instead.
 */
package com.ralvalor.flow.home_explore_section

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import playlist.PlaylistSource
import app.soundscape.PlaylistInformation
import app.soundscape.PlaylistPresenter
import app.soundscape.PlaylistPresenterContract
import app.soundscape.PlaylistScreen
import views.ViewLookup

class ExploreItemPlaylistView : FrameLayout {

    /**
     * Created once, so attachView and detachView receive the same screen instance.
     */
    private val screen: PlaylistScreen by lazy { createScreen() }

    /**
     * Built on first access, which can be the attach, setPlaylistData or a tap, whichever comes
     * first.
     */
    private val presenter: PlaylistPresenterContract by lazy { createPresenter() }

    private val card: MaterialCardView by ViewLookup.lazyView(this, R.id.home_explore_playlist_item_cardview)

    private val coverView: ImageView by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_soundscape_cover)

    private val lock: ImageView by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_lock)

    private val playlistContainer: View by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_container)

    private val topTitle: TextView by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_soundscape_top_title)

    private val title: TextView by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_soundscape_title)

    private val nbSoundScapes: TextView by ViewLookup.lazyView(this, R.id.home_explore_view_item_playlist_nb_soundscapes)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Must precede the with(card) block, since card and the other views are found in the
        // inflated layout.
        inflate(context, R.layout.home_explore_playlist_item_view, this)

        with(card) {
            radius = context.resources.getDimension(R.dimen.home_explore_tag_cards_corner_radius)
            elevation = this@ExploreItemPlaylistView.resources.getDimension(R.dimen.home_explorer_tag_card_view_elevation)
            setOnClickListener { presenter.onPlayClicked() }
        }
    }

    private fun createPresenter(): PlaylistPresenterContract {
        // In the layout editor, a no-op presenter is returned so FlowApp.graph is never
        // reached.
        if (isInEditMode) {
            return EmptyExplorePresenter()
        }

        return with(FlowApp.graph) {
            PlaylistPresenter(catalogRepository, metricsProvider, analyticsEvents)
        }
    }

    private fun createScreen(): PlaylistScreen {
        return object : PlaylistScreen {
            override fun setLocked(locked: Boolean) {
                // A negated attribute in a drawable state set means "state absent", so the lock
                // drawable switches between its locked and unlocked states.
                lock.setImageState(
                    intArrayOf(if (locked) R.attr.state_locked else -R.attr.state_locked),
                    true
                )
            }

            override fun showTitle(playlistId: String) {
                // Despite its name, this callback opens the playlist detail screen, tagged with
                // the DISCOVER source.
                PlaylistDetailActivity.launch(context, playlistId, PlaylistSource.DISCOVER)
            }

            override fun showInformation(playlistInformation: PlaylistInformation) {
                topTitle.text = playlistInformation.title
                // Both title views get the same playlist title.
                title.text = playlistInformation.title
                nbSoundScapes.text = resources.getString(
                    R.string.playlist__nb_tracks,
                    playlistInformation.nbTracks,
                )

                val coverDrawable = FlowApp.graph.drawableResolver.getDrawableId(playlistInformation.coverName)
                Glide.with(this@ExploreItemPlaylistView).load(coverDrawable).into(coverView)

                // The gradient runs from top-left to bottom-right through the playlist colors in
                // list order.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    playlistInformation.colors.toIntArray()
                )
                playlistContainer.background = gradientDrawable
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This is paired with detachView below, so the presenter only talks to the screen while the
        // view is on a window.
        presenter.attachView(screen)
    }

    override fun onDetachedFromWindow() {
        presenter.detachView(screen)
        super.onDetachedFromWindow()
    }

    /**
     * Nothing is drawn here; the loaded data arrives later through showInformation and setLocked
     * on the screen.
     */
    fun setPlaylistData(playlistId: String) {
        presenter.loadPlaylist(playlistId)
    }

    /**
     * Every method is empty, so in the editor the card shows only the static layout and taps do
     * nothing.
     */
    class EmptyExplorePresenter internal constructor() : PlaylistPresenterContract {
        override fun loadPlaylist(playlistId: String) {}
        override fun onPlayClicked() {}
        override fun attachView(screen: PlaylistScreen) {}
        override fun detachView(screen: PlaylistScreen) {}
    }

    companion object
}
