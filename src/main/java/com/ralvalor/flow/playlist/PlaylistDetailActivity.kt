/*
 * Shows one playlist's details: a collapsing header with its title, category, track count,
 * duration, description and three benefits, a play and favorite control, and a list of its
 * soundscapes. The activity reads the playlist id and source from the launch intent and asks a
 * presenter built from the FlowApp graph to load it. Between onStart and onStop the presenter is
 * attached to an anonymous PlaylistScreen, which writes playlist data, playback state and the
 * current soundscape into the views and the adapter. Tapping a row goes through
 * PlaylistIdListener, which marks that soundscape current and asks the presenter to play it, while
 * AppBarLayout offsets drive the header's title size, positions and fades.
 */
package com.ralvalor.flow.playlist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdsSdk
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import app.navigation.PlacementStarter
import app.accountkit.AppInitializer
import playlist.PlaybackState
import playlist.Playlist
import playlist.PlaylistPresenter
import playlist.PlaylistPresenterImpl
import playlist.PlaylistScreen
import playlist.PlaylistSource
import views.ViewLookup

class PlaylistDetailActivity : AppCompatActivity(R.layout.playlist_detail_activity) {

    companion object {

        /**
         * Starts this screen with the playlist id and the source's enum name as extras; onCreate
         * reads them back under the same keys and rebuilds the source with valueOf.
         */
        fun launch(context: Context, playlistId: String, source: PlaylistSource) {
            val intent = Intent(context, PlaylistDetailActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("playlist", playlistId)
            intent.putExtra("source", source.name)
            context.startActivity(intent)
        }

    }

    /**
     * Each view below is read through .value only from onCreate onward, after super.onCreate has
     * inflated the layout passed to the constructor, so the ids can be found.
     */
    private val toolbar: Lazy<Toolbar> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_toolbar)

    private val appBarLayout: Lazy<AppBarLayout> = ViewLookup.lazyView(this, R.id.playlist_detail_app_bar_layout)

    private val trackNumberContainer: Lazy<View> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_track_number_container)

    private val trackNumber: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_track_number)

    private val durationContainer: Lazy<View> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_duration_container)

    private val title: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_title)

    private val expandedContainer: Lazy<View> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_expanded_container)

    private val duration: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_duration)

    private val description: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_description)

    private val benefit1Icon: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_1_icon)

    private val benefit2Icon: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_2_icon)

    private val benefit3Icon: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_3_icon)

    private val benefit1Text: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_1)

    private val benefit2Text: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_2)

    private val benefit3Text: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_benefit_3)

    private val playButton: Lazy<LinearLayout> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_play_button)

    private val playButtonIcon: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_play_button_icon)

    private val playButtonText: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_play_button_text)

    private val cover: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_cover)

    private val category: Lazy<TextView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_category)

    private val favoriteButton: Lazy<ImageView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_favorite_button)

    private val soundScapeList: Lazy<RecyclerView> = ViewLookup.lazyView(this, R.id.playlist_detail_activity_soundScape_list)

    /**
     * The presenter, screen and id listener are built on first use; the same screen instance is
     * passed to both attachView and detachView, so the two calls refer to one object.
     */
    private val presenter: Lazy<PlaylistPresenter> = lazy { this.createPresenter() }

    private val viewListener: Lazy<PlaylistScreen> = lazy { this.createViewListener() }

    private val idListener: Lazy<PlaylistIdListener> = lazy { this.createIdListener() }

    /**
     * Built while the activity object is constructed and forces idListener at once, so idListener
     * must stay declared above this line: property initializers run in order, and a later one
     * would still be null here.
     */
    private val adapter: PlaylistSoundScapeAdapter = PlaylistSoundScapeAdapter(this.idListener.value)

    /**
     * Pixel sizes cached in onCreate and left at 0 until then; the offset listener that divides by
     * titleMarginTop is registered only after they are set.
     */
    private var titleMarginTop: Float = 0F

    private var headerTextSize: Float = 0F

    private var bodyTextSize: Float = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setSupportActionBar(this.toolbar.value)
        this.supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The empty title keeps the toolbar from drawing its own text over the separate title
            // view.
            title = ""
        }

        this.titleMarginTop = resources.getDimension(R.dimen.playlist_detail_title_margin_top)

        this.bodyTextSize = resources.getDimension(R.dimen.default_text_body_1_size)

        this.headerTextSize = resources.getDimension(R.dimen.default_text_header_2_size)

        // AppBarLayout reports offset 0 when fully expanded and increasingly negative values as it
        // collapses.
        this.appBarLayout.value.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset -> this.updateHeaderForOffset(layout, offset) })

        this.playButton.value.setOnClickListener { this.presenter.value.togglePlayback() }

        this.favoriteButton.value.setOnClickListener { this.presenter.value.toggleFavorite() }

        // INVISIBLE rather than GONE keeps the cover's space in the layout, so the header keeps
        // the same geometry either way.
        this.cover.value.visibility = if (resources.getBoolean(R.bool.playlist_detail_display_cover)) View.VISIBLE else View.INVISIBLE

        if (!this.intent.hasExtra("playlist")) {
            throw IllegalStateException("You should call 'start(Context, String, Source)' method to start this activity.")
        }
        // A missing "source" extra fails on the !! below, and a name that is not a PlaylistSource
        // constant makes valueOf throw IllegalArgumentException.
        val id: String = this.intent.getStringExtra("playlist")!!
        val source: String = this.intent.getStringExtra("source")!!

        // The load is requested in onCreate, before onStart attaches the screen.
        this.presenter.value.loadPlaylist(id, PlaylistSource.valueOf(source))

        this.soundScapeList.value.apply {
            this.adapter = this@PlaylistDetailActivity.adapter
            this.layoutManager = LinearLayoutManager(this.context)
        }

    }

    /**
     * Back is handed to the presenter instead of the default handling; leaving the screen happens
     * through the screen's close() or navigateTo().
     */
    override fun onBackPressed(): Unit {
        this.presenter.value.navigateBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean = when (item.itemId) {
            // The toolbar's up arrow behaves the same as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return result
    }

    override fun onStart(): Unit {
        super.onStart()
        this.presenter.value.attachView(this.viewListener.value)
    }

    override fun onStop(): Unit {
        super.onStop()
        this.presenter.value.detachView(this.viewListener.value)
    }

    /**
     * Each getter returns its view, resolving the lazy lookup on first call.
     */
    private fun getCategory(): TextView = this.category.value

    private fun getTrackNumber(): TextView = this.trackNumber.value

    private fun getTitleView(): TextView = this.title.value

    private fun getDescription(): TextView = this.description.value

    private fun getBenefit1Icon(): ImageView = this.benefit1Icon.value

    private fun getBenefit2Icon(): ImageView = this.benefit2Icon.value

    private fun getBenefit3Icon(): ImageView = this.benefit3Icon.value

    private fun getBenefit1Text(): TextView = this.benefit1Text.value

    private fun getBenefit2Text(): TextView = this.benefit2Text.value

    private fun getBenefit3Text(): TextView = this.benefit3Text.value

    private fun getPlayButtonIcon(): ImageView = this.playButtonIcon.value

    private fun getPlayButtonText(): TextView = this.playButtonText.value

    private fun getPlayButton(): LinearLayout = this.playButton.value

    private fun getFavoriteButton(): ImageView = this.favoriteButton.value

    private fun getTrackNumberContainer(): View = this.trackNumberContainer.value

    private fun getDurationContainer(): View = this.durationContainer.value

    private fun getCover(): ImageView = this.cover.value

    private fun getExpandedContainer(): View = this.expandedContainer.value

    private fun getDuration(): TextView = this.duration.value

    /**
     * Formats whole hours and leftover minutes, dropping seconds; for example 3725 s gives hours 1
     * and minutes 62 % 60 = 2.
     */
    private fun formatDuration(seconds: Long): String {
        val hours: Long = TimeUnit.SECONDS.toHours(seconds)
        val minutes: Long = TimeUnit.SECONDS.toMinutes(seconds) % 60
        return this.getString(R.string.playlist_detail_duration, hours, minutes)
    }

    // Fades the view out as the collapsing title moves towards it.
    private fun updateViewAlpha(view: View, offset: Int) {
        var alpha: Float = 1F
        if (offset < 0) {
            // The alpha is the view's distance below the title's vertical centre divided by how
            // far the bar has collapsed. With the title at y 100 and height 40 (centre 120), a
            // view at y 300 and offset -360 gets 180 / 360 = 0.5; at offset 0 the alpha stays 1.
            alpha = (view.y - (this.getTitleView().y + (this.getTitleView().height / 2))) / offset.absoluteValue
        }
        view.alpha = alpha
    }

    /**
     * Until the collapse passes titleMarginTop, the title stays at titleMarginTop, shrinks
     * linearly from header to body size, and the category tracks the offset. After that, the title
     * follows the offset at body size. Example: titleMarginTop 100, header 40, body 20, offset -50
     * gives diffY 50 and a title size of 40 - 20 * 50 / 100 = 30.
     */
    private fun updateHeaderForOffset(layout: AppBarLayout, offset: Int) {
        val diffY: Float = offset.absoluteValue.toFloat()
        if (diffY > this.titleMarginTop) {
            this.getTitleView().y = diffY
            this.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bodyTextSize)
        } else {
            this.getTitleView().y = this.titleMarginTop
            this.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.headerTextSize - ((this.headerTextSize - this.bodyTextSize) * diffY / this.titleMarginTop))
            this.getCategory().y = diffY
        }
        // The category fades over titleMarginTop minus half its own height; with height 40 and
        // diffY 50 this gives 1 - 50 / 80 = 0.375.
        val categoryAlpha: Float = 1F - (diffY / (this.titleMarginTop - (this.getCategory().height / 2)))
        this.getCategory().alpha = categoryAlpha
        this.getFavoriteButton().apply {
            alpha = categoryAlpha
            // The favorite button fades with the category and stops taking taps once its alpha
            // reaches 0 or below.
            isClickable = categoryAlpha > 0F
        }
        this.updateViewAlpha(getTrackNumberContainer(), offset)
        this.updateViewAlpha(getDurationContainer(), offset)
        this.updateViewAlpha(getDescription(), offset)
        this.updateViewAlpha(getBenefit1Icon(), offset)
        this.updateViewAlpha(getBenefit1Text(), offset)
        this.updateViewAlpha(getBenefit2Icon(), offset)
        this.updateViewAlpha(getBenefit2Text(), offset)
        this.updateViewAlpha(getBenefit3Icon(), offset)
        this.updateViewAlpha(getBenefit3Text(), offset)
        this.updateViewAlpha(getPlayButton(), offset)
        this.updateViewAlpha(getCover(), offset)
    }

    /**
     * All collaborators come from the shared FlowApp graph, so the presenter is created only when
     * first used, after the application has set that graph up.
     */
    private fun createPresenter(): PlaylistPresenter {
        val container = FlowApp.graph
        return PlaylistPresenterImpl(
                container.playbackController,
                container.catalogRepository,
                container.favoriteRepository,
                container.metricsProvider,
                container.analyticsEvents,
                container.belsaLin,
                container.timeProvider
        )
    }

    private fun createViewListener(): PlaylistScreen = object : PlaylistScreen {

        // In PLAYING and PAUSED the icon leaves its locked state and the activated flag switches
        // its look. LOCKED marks the adapter as updating and leaves the activated flag as it was.
        // Any other state changes nothing, but the list is still redrawn below.
        override fun setPlaybackState(state: PlaybackState) {
            when (state) {
                PlaybackState.PLAYING -> {
                    getPlayButtonIcon().setImageState(intArrayOf(-R.attr.state_locked), true)
                    getPlayButtonIcon().isActivated = true
                    getAdapter().apply {
                        setPlaying(true)
                        setUpdating(false)
                    }
                    getPlayButtonText().text = getString(R.string.playlist_detail_button_pause)
                }
                PlaybackState.PAUSED -> {
                    getPlayButtonIcon().setImageState(intArrayOf(-R.attr.state_locked), true)
                    getPlayButtonIcon().isActivated = false
                    getAdapter().apply {
                        setPlaying(false)
                        setUpdating(false)
                    }
                    getPlayButtonText().text = getString(R.string.playlist__play)
                }
                PlaybackState.LOCKED -> {
                    getAdapter().apply {
                        setPlaying(false)
                        setUpdating(true)
                    }
                    getPlayButtonIcon().setImageState(intArrayOf(R.attr.state_locked), true)
                    getPlayButtonText().text = getString(R.string.playlist__locked)
                }
                else -> {

                }
            }
            getAdapter().notifyDataSetChanged()
        }

        override fun setFavorite(favorite: Boolean) {
            getFavoriteButton().setImageResource(if (favorite) R.drawable.session_ic_like_on else R.drawable.session_ic_like_off)
        }

        // A null id is passed on to the adapter unchanged, and every row is redrawn so the
        // highlight moves.
        override fun setCurrentSoundScape(id: String?) {
            getAdapter().apply {
                setPlayingId(id)
            }.notifyDataSetChanged()
        }

        // Indexes 0 to 2 of benefices are read directly, so a playlist with fewer than three
        // benefits throws IndexOutOfBoundsException here. The duration is the sum of every
        // soundscape's seconds.
        override fun showPlaylist(playlist: Playlist) {
            val soundScapes = playlist.soundScapes
            val benefices = playlist.benefices
            getTitleView().text = playlist.name
            getCategory().text = playlist.objective.name
            getTrackNumber().text = getString(R.string.playlist_detail_track_number, soundScapes.size)
            getDuration().text = formatDuration(soundScapes.map { it.durationInSeconds }.sum())
            getDescription().text = playlist.description
            getBenefit1Text().text = getString(benefices[0].textRes)
            getBenefit1Icon().setImageResource(benefices[0].iconRes)
            getBenefit2Text().text = getString(benefices[1].textRes)
            getBenefit2Icon().setImageResource(benefices[1].iconRes)
            getBenefit3Text().text = getString(benefices[2].textRes)
            getBenefit3Icon().setImageResource(benefices[2].iconRes)
            // The playlist's colors form a top-left to bottom-right gradient behind the expanded
            // header.
            getExpandedContainer().background = GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    playlist.colors.toIntArray())
            getAdapter().submitItems(playlist.soundScapes)
            // The cover is loaded by resolving the playlist's cover name to a drawable id through
            // the graph's drawableResolver.
            Glide.with(this@PlaylistDetailActivity)
                    .load(FlowApp.graph.drawableResolver.getDrawableId(playlist.coverName))
                    .into(getCover())
        }

        // Hands the placement's tag to the ads SDK's placement starter with this activity and the
        // FINISH close behaviour.
        override fun navigateTo(placement: AppInitializer.FlowPlacement) {
            AdsSdk.placementStarter.startPlacement(this@PlaylistDetailActivity,
                    placement.tag, PlacementStarter.CloseBehaviour.FINISH)
        }

        override fun close(): Unit {
            finish()
        }

    }

    private fun getViewListener(): PlaylistScreen = this.viewListener.value

    private fun getAdapter(): PlaylistSoundScapeAdapter = this.adapter

    private fun createIdListener(): PlaylistIdListener = object : PlaylistIdListener {

        // The row is marked current right away, before the presenter is asked to play it, so the
        // list reacts even before any playback update comes back.
        override fun onIdSelected(id: String) {
            getViewListener().setCurrentSoundScape(id)
            getPresenter().playSoundScape(id)
        }

    }

    private fun getPresenter(): PlaylistPresenter = this.presenter.value

    /**
     * Callback from the soundscape adapter when a row's id is chosen; the activity's
     * implementation forwards it to the screen and the presenter.
     */
    interface PlaylistIdListener {

        fun onIdSelected(id: String): Unit

    }

}
