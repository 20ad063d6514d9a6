/*
 * Shows a playback screen for either a soundscape or a quick start and forwards each click, seek
 * and back press to a PlaybackContract presenter built from FlowApp.graph. The presenter drives
 * the widgets back through a PlaybackScreen object that is attached in onStart and detached in
 * onStop. The seek bar runs in milliseconds: showSoundScape sets its max to the duration times
 * 1000, the presenter's fractions are scaled onto that max, and the seek listener turns bar
 * positions back into fractions. Cover images load through Glide and also recolor the adaptive
 * gradient behind them.
 */
package com.ralvalor.flow.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralvalor.flow.R
import com.ralvalor.flow.adaptive_background.AdaptiveBackgroundView
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.network_connection_card_view.NetworkConnectionCardView
import com.ralvalor.flow.quick_starts_playlist_selection.QuickStartChangePlaylistActivity
import com.ralvalor.flow.timer.TimerActivity
import catalog.Objective
import catalog.SoundScape
import playback3.DownloadInProgress
import playback3.DownloadNotStarted
import playback3.Downloaded
import playback3.PlaybackAction
import playback3.PlaybackPresenter
import playback3.PlaybackContract
import playback3.PlaybackScreen
import views.ViewLookup
import java.util.concurrent.TimeUnit

/**
 * Session screen.
 */
internal class SessionActivity : AppCompatActivity() {

    /**
     * Launches with a plain explicit intent and no extras, so what the screen shows comes from the
     * presenter, not from the intent.
     */
    companion object {

        /**
         * Start the session activity.
         */
        fun start(context: Context) =
            context.startActivity(Intent(context, SessionActivity::class.java))
    }

    /**
     * Lazy, so one instance exists; the same object given to attachView in onStart is the one
     * given to detachView in onStop.
     */
    private val playerListener by lazy { createPlayerListener() }

    /**
     * Built on first use, which is normally onStart's attachView, and kept for the life of this
     * activity instance.
     */
    private val presenter by lazy { createPresenter() }
    /**
     * Each view is resolved through ViewLookup by id against this activity, so none may be read
     * before setContentView runs in onCreate.
     */
    private val gradient by ViewLookup.lazyView<AdaptiveBackgroundView>(this, R.id.session_activity_gradient)
    private val cover by ViewLookup.lazyView<ImageView>(this, R.id.session_activity_cover)
    private val title by ViewLookup.lazyView<TextView>(this, R.id.session_activity_title)
    private val subtitle by ViewLookup.lazyView<TextView>(this, R.id.session_activity_subtitle)
    private val loadingTracks by ViewLookup.lazyView<View>(this, R.id.session_activity_loading_tracks)
    private val timer by ViewLookup.lazyView<TextView>(this, R.id.session_activity_timer)
    private val progressionTime by ViewLookup.lazyView<TextView>(this, R.id.session_activity_progression_time)
    private val progressionEndTime by ViewLookup.lazyView<TextView>(this, R.id.session_activity_progression_end_time)
    private val progressionBar by ViewLookup.lazyView<SeekBar>(this, R.id.session_activity_progression_bar)
    private val togglePlayPauseButton by ViewLookup.lazyView<ImageView>(this, R.id.session_activity_toggle_play_pause_button)
    private val reduceButton by ViewLookup.lazyView<ImageView>(this, R.id.session_activity_reduce_button)
    private val toolbar by ViewLookup.lazyView<Toolbar>(this, R.id.session_activity_toolbar)
    private val networkConnectionCardView by ViewLookup.lazyView<NetworkConnectionCardView>(this, R.id.session_activity_network_connection_card_view)
    private val startTimerButton by ViewLookup.lazyView<LinearLayout>(this, R.id.session_start_timer_button)
    private val cancelTimerButton by ViewLookup.lazyView<LinearLayout>(this, R.id.session_cancel_timer_button)
    private val downloadButton by ViewLookup.lazyView<ImageView>(this, R.id.session_activity_download)
    private val downloadProgress by ViewLookup.lazyView<ProgressBar>(this, R.id.session_activity_download_progress)
    private val favoriteButton by ViewLookup.lazyView<ImageView>(this, R.id.session_favorite_button)
    private val quickStartPlaylistView by ViewLookup.lazyView<TextView>(this, R.id.session_quick_start_current_playlist)
    private val quickStartGradient by ViewLookup.lazyView<View>(this, R.id.session_activity_quick_start_gradient)
    private val quickStartCoverOverlay by ViewLookup.lazyView<View>(this, R.id.session_activity_quick_start_cover_overlay)

    /**
     * Lazy, so one listener instance is registered on the seek bar.
     */
    private val seekBarListener by lazy { createSeekBarListener() }

    /**
     * Every dependency comes from the app-wide FlowApp.graph; the argument order has to match
     * PlaybackPresenter's constructor.
     */
    private fun createPresenter(): PlaybackContract {
        val graph = FlowApp.graph
        return PlaybackPresenter(
            graph.playbackController,
            graph.reviewTrigger,
            graph.timerManager,
            graph.contentDownloader,
            graph.soundScapeFileUriProvider,
            graph.favoriteRepository,
            graph.networkConnectionCardBroadcaster,
            graph.taskExecutor,
            graph.timeProvider,
            graph.soundScapeFileStore,
            graph.quickStartManager,
            graph.analyticsEvents
        )
    }

    /**
     * The presenter's only route into the views; each method maps one piece of presenter state
     * onto widgets.
     */
    private fun createPlayerListener(): PlaybackScreen =
        object : PlaybackScreen {
            override fun setPlaying(isPlaying: Boolean) {
                togglePlayPauseButton.setImageResource(
                    if (isPlaying) R.drawable.session_ic_pause else R.drawable.session_ic_play
                )
            }

            // Switches to quick-start mode: the playlist label and quick-start overlays appear,
            // and the progression, download, favorite and timer controls are hidden.
            override fun showQuickStart(
                quickStartName: String,
                quickStartCoverName: String,
                quickStartObjective: Objective,
                playlistName: String
            ) {
                loadCover(quickStartCoverName)

                title.text = quickStartName
                // The objective's label resource is filled into the subtitle template, and the
                // result is trimmed so surrounding whitespace from either part is dropped.
                subtitle.text = resources.getString(
                    R.string.player__quick_start__subtitle,
                    resources.getString(quickStartObjective.labelRes)
                ).trim()
                quickStartPlaylistView.text = playlistName
                quickStartPlaylistView.visibility = View.VISIBLE
                quickStartGradient.visibility = View.VISIBLE
                quickStartCoverOverlay.visibility = View.VISIBLE

                // INVISIBLE rather than GONE keeps these views' space reserved, so the cover and
                // title do not shift.
                progressionEndTime.visibility = View.INVISIBLE
                gradient.visibility = View.INVISIBLE
                progressionBar.visibility = View.INVISIBLE
                progressionTime.visibility = View.INVISIBLE
                downloadProgress.visibility = View.INVISIBLE
                downloadButton.visibility = View.INVISIBLE
                favoriteButton.visibility = View.INVISIBLE
                startTimerButton.visibility = View.INVISIBLE
                cancelTimerButton.visibility = View.INVISIBLE
            }

            override fun showMoreOptions() {
                QuickStartChangePlaylistActivity.launch(this@SessionActivity)
            }

            override fun setFavorite(isFavorite: Boolean) {
                favoriteButton.setImageResource(if (isFavorite) R.drawable.session_ic_like_on else R.drawable.session_ic_like_off)
            }

            override fun showSoundScape(soundScape: SoundScape) {
                loadCover(soundScape.coverName)

                title.text = soundScape.name
                // The creator name is put into the string before HTML parsing in compact mode, so
                // markup in the resource and in the name is rendered rather than shown as text.
                subtitle.text = HtmlCompat.fromHtml(
                    getString(R.string.player__soundscape__author, soundScape.creatorName),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                progressionTime.text = formatMillisToText(0)
                progressionEndTime.text = formatSecondsToText(soundScape.durationInSeconds)
                // Max is in milliseconds, e.g. a 185 second soundscape gives 185000, which
                // setProgress and setSeekProgress then scale fractions onto.
                progressionBar.max = (soundScape.durationInSeconds * 1000).toInt()
            }

            // The end label is the total prefixed with a minus, e.g. 90000 ms gives "-" followed
            // by the label for 1 minute 30 seconds.
            @SuppressLint("SetTextI18n")
            override fun setTimes(current: Long, total: Long) {
                progressionTime.text = formatMillisToText(current)
                progressionEndTime.text = "-" + formatMillisToText(total)
            }

            // Writes the same timer view as setTimerTime; whichever is called last sets the text.
            override fun setRemainingTime(millis: Long) {
                timer.text = formatMillisToText(millis)
            }

            override fun showTimerSelection() {
                TimerActivity.start(this@SessionActivity)
            }

            // Downloaded and DownloadNotStarted fall through to hide the download bar at the end;
            // DownloadInProgress returns early so the bar stays visible, and any other action
            // returns with nothing changed.
            override fun setDownloadAction(action: PlaybackAction) {
                when (action) {
                    is Downloaded -> {
                        // Once the content is downloaded the network card is hidden; in both other
                        // handled states it is shown.
                        networkConnectionCardView.visibility = View.GONE
                        downloadButton.background = ContextCompat.getDrawable(
                            this@SessionActivity,
                            R.drawable.session_downloaded_background
                        )
                        downloadButton.imageTintList = ContextCompat.getColorStateList(
                            this@SessionActivity,
                            R.color.session_downloaded_icon
                        )
                    }
                    is DownloadNotStarted -> {
                        networkConnectionCardView.visibility = View.VISIBLE
                        downloadButton.background =
                            ContextCompat.getDrawable(
                                this@SessionActivity,
                                R.drawable.session_download_background
                            )
                        downloadButton.imageTintList = ContextCompat.getColorStateList(
                            this@SessionActivity,
                            R.color.session_download_icon
                        )
                    }
                    is DownloadInProgress -> {
                        networkConnectionCardView.visibility = View.VISIBLE
                        downloadProgress.visibility = View.VISIBLE
                        downloadProgress.progress = (action.progress * 500).toInt()
                        return
                    }
                    else -> return
                }
                downloadProgress.visibility = View.GONE
            }

            // Buffered position drawn as secondary progress with the same scaling, e.g. 0.5 of max
            // 185000 gives 92500.
            override fun setSeekProgress(percent: Float) {
                progressionBar.secondaryProgress = (progressionBar.max * percent).toInt()
            }

            override fun setLoading(isLoading: Boolean) {
                loadingTracks.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }

            // The progression views are hidden first; timer mode keeps them hidden and shows the
            // countdown, while the other branch shows them again and removes the timer from layout
            // with GONE.
            override fun setTimerEnabled(isTimerMode: Boolean) {
                applyControlsVisibility(View.INVISIBLE)
                if (isTimerMode) {
                    timer.visibility = View.VISIBLE
                    startTimerButton.visibility = View.INVISIBLE
                    cancelTimerButton.visibility = View.VISIBLE
                } else {
                    applyControlsVisibility(View.VISIBLE)
                    timer.visibility = View.GONE
                    startTimerButton.visibility = View.VISIBLE
                    cancelTimerButton.visibility = View.INVISIBLE
                }
            }

            // 0.25 of max 185000 gives 46250; setting progress here also fires onProgressChanged
            // with fromUser false.
            override fun setProgress(percent: Float) {
                progressionBar.progress = (progressionBar.max * percent).toInt()
            }

            // The hours field is left out of the text when it is zero, e.g. 0 h 5 min 7 s uses
            // timer_countdown with only minutes and seconds.
            override fun setTimerTime(hours: Long, minutes: Long, seconds: Long) {
                if (hours > 0) {
                    timer.text = getString(R.string.session_countdown, hours, minutes, seconds)
                } else {
                    timer.text = getString(R.string.timer_countdown, minutes, seconds)
                }
            }

            // Calling overridePendingTransition right after finish sets the exit animation: this
            // screen slides down while the one beneath holds still.
            override fun close() {
                finish()
                overridePendingTransition(
                    R.anim.session_activity_hold,
                    R.anim.session_activity_slide_down
                )
            }
        }

    /**
     * Turns seek bar positions into fractions for the presenter; the presenter gets onSeekStarted,
     * then changes, then onSeekStopped with the final fraction.
     */
    private fun createSeekBarListener() = object : SeekBar.OnSeekBarChangeListener {

        // Reads the bar's own progress and max, e.g. 46250 of 185000 gives 0.25; a max of 0 from a
        // zero-length soundscape makes this 0 / 0f, which is NaN.
        private fun getCurrentFraction(): Float {
            return (progressionBar.progress / progressionBar.max.toFloat())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            presenter.onSeekStarted()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            presenter.onSeekStopped(getCurrentFraction())
        }

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags are forwarded; progress set from setProgress also
            // fires this callback and must not echo back as a scrub.
            if (fromUser) presenter.onSeekChanged(getCurrentFraction())
        }
    }

    /**
     * The cover name is mapped to a drawable resource id and Glide decodes it as a bitmap;
     * submit() has no view target, so the listener applies the bitmap to the cover and the
     * gradient.
     */
    private fun loadCover(url: String) {
        Glide.with(this)
            .asBitmap()
            .load(FlowApp.graph.drawableResolver.getDrawableId(url))
            .listener(object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    cover.setImageBitmap(resource)
                    gradient.updateFromBitmap(resource)
                    // Returning false lets Glide go on with its normal handling of the result.
                    return false
                }

                // On failure nothing is applied, so the previous cover and gradient remain.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .submit()
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, and
     * 3725000 ms gives 62 minutes and 5 seconds.
     */
    private fun formatMillisToText(millis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return resources.getString(R.string.session_time_label, minutes, seconds)
    }

    /**
     * Same split for a seconds input; toSeconds on seconds is the identity, so 185 gives 3 minutes
     * and 5 seconds.
     */
    private fun formatSecondsToText(seconds: Long): String {
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        val remainingSeconds = TimeUnit.SECONDS.toSeconds(seconds) % 60
        return resources.getString(R.string.session_time_label, minutes, remainingSeconds)
    }

    /**
     * Only the three progression views are affected; the timer buttons are set separately by
     * setTimerEnabled.
     */
    private fun applyControlsVisibility(visibility: Int) {
        progressionBar.visibility = visibility
        progressionTime.visibility = visibility
        progressionEndTime.visibility = visibility
    }

    override fun onBackPressed() {
        // super is not called, so a back press does not finish the activity by itself; the
        // presenter decides, and closing happens through close.
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazily resolved view below is touched.
        setContentView(R.layout.session_activity)
        togglePlayPauseButton.setOnClickListener { presenter.onPlayPauseClicked() }
        downloadButton.setOnClickListener { presenter.onDownloadClicked() }
        progressionBar.setOnSeekBarChangeListener(seekBarListener)
        reduceButton.setOnClickListener { presenter.onCloseClicked() }
        startTimerButton.setOnClickListener { presenter.onTimerClicked() }
        cancelTimerButton.setOnClickListener { presenter.onCancelTimerClicked() }
        favoriteButton.setOnClickListener { presenter.onFavoriteClicked() }
        // Matches the scale in setDownloadAction: a download progress of 0.42 becomes 210 of
        // 500.
        downloadProgress.max = 500
        // The card type tells the network card this screen is the player.
        networkConnectionCardView.setType(NetworkConnectionCardView.CardType.RELOAD_PLAYER)
        // The next and previous buttons are only needed here, so they are looked up directly
        // instead of being held in fields.
        findViewById<View>(R.id.session_next_button).setOnClickListener {
            presenter.onNextClicked()
        }
        findViewById<View>(R.id.session_prev_button).setOnClickListener {
            presenter.onPreviousClicked()
        }
        quickStartPlaylistView.setOnClickListener { presenter.onMoreClicked() }

        setSupportActionBar(toolbar)
        // setSupportActionBar just ran, so the action bar is non-null; the empty title keeps the
        // toolbar free of text.
        supportActionBar!!.apply {
            setDisplayShowHomeEnabled(true)
            setTitle("")
        }
        // These flags let content draw behind the navigation bar; the listener hands the insets to
        // the container view and returns them unchanged, so other views still receive them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        findViewById<View>(R.id.session_activity_fit_to_system_window_container)
            .setOnApplyWindowInsetsListener { view, windowInsets ->
                view.onApplyWindowInsets(windowInsets)
                windowInsets
            }

        // Entry animation that mirrors close: this screen slides up while the previous one holds.
        overridePendingTransition(
            R.anim.session_activity_slide_up,
            R.anim.session_activity_hold
        )
    }

    override fun onStart() {
        super.onStart()
        // From here on the presenter can push state into the widgets through playerListener.
        presenter.attachView(playerListener)
    }

    override fun onStop() {
        super.onStop()
        // Detaches the same lazily created listener instance, since the presenter is given
        // playerListener in both calls.
        presenter.detachView(playerListener)
    }
}
