/*
 * A compact player bar that inflates its own layout, sends play/pause, like and whole-bar taps to
 * a presenter, and shows the track title, author, timer and progress it is told to show. The
 * presenter is attached while the view is in a window and detached when it leaves. It drives the
 * view only through the screen object, which maps each call onto a child view or a visibility
 * change. In the layout editor a do-nothing presenter is used, so FlowApp.graph is never read
 * there.
 */
package com.ralvalor.flow.floating_player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.player.FloatingPlayerPresenter
import app.player.FloatingPlayerScreen
import app.player.SoundscapePresenter
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.session.SessionActivity
import views.ViewLookup

class FloatingPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val trackTitle: TextView by ViewLookup.lazyView(this, R.id.floating_player_soundscape_title)
    private val author: TextView by ViewLookup.lazyView(this, R.id.floating_player_soundscape_author)
    private val playPauseButton: ImageView by ViewLookup.lazyView(this, R.id.floating_player_play_button)
    private val likeButton: ImageView by ViewLookup.lazyView(this, R.id.floating_player_like_button)
    private val progressBar: ProgressBar by ViewLookup.lazyView(this, R.id.floating_player_view_progression_bar)
    private val timer: TextView by ViewLookup.lazyView(this, R.id.floating_player_timer)
    private val screen: FloatingPlayerScreen by lazy { createScreen() }
    private val presenter: FloatingPlayerPresenter by lazy { createPresenter() }

    init {
        // Passing this as the root adds the inflated children to this view, so the lazy child
        // lookups below can find them. The click listeners are set only after that.
        inflate(context, R.layout.floating_player_view, this)
        playPauseButton.setOnClickListener { presenter.togglePlayPause() }
        likeButton.setOnClickListener { presenter.toggleLike() }
        // Taps on the bar outside the two buttons open the session screen.
        setOnClickListener { presenter.openSession() }
        setBackgroundColor(ContextCompat.getColor(context, R.color.floating_player_bg))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching on window attach and detaching on window detach keeps the presenter from
        // updating the bar while it is off screen.
        presenter.attach(screen)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach(screen)
    }

    private fun createPresenter(): FloatingPlayerPresenter {
        // isInEditMode is true in the layout preview, where the app graph is not available.
        return if (isInEditMode) {

            object : FloatingPlayerPresenter {
                override fun toggleLike() = Unit
                override fun togglePlayPause() = Unit
                override fun attach(screen: FloatingPlayerScreen) = Unit
                override fun detach(screen: FloatingPlayerScreen) = Unit
                override fun openSession() = Unit
            }

        } else {

            val appGraph = FlowApp.graph
            SoundscapePresenter(
                appGraph.playbackController,
                appGraph.reviewTrigger,
                appGraph.timerManager,
                appGraph.taskExecutor,
                appGraph.favoriteRepository,
                appGraph.timeProvider,
                appGraph.quickStartManager,
                appGraph.analyticsEvents
            )
        }
    }

    private fun createScreen(): FloatingPlayerScreen {
        return object : FloatingPlayerScreen {
            override fun show() {
                // GONE also removes the bar from layout, so nearby views take its space.
                visibility = View.VISIBLE
            }

            override fun hide() {
                visibility = View.GONE
            }

            override fun setTitle(title: String) {
                trackTitle.text = title
            }

            override fun setAuthor(name: String) {
                author.text = name
            }

            override fun setPlaying(playing: Boolean) {
                val icon = if (playing) {
                    R.drawable.home_moods_ic_pause
                } else {
                    R.drawable.home_moods_ic_play
                }
                playPauseButton.setImageResource(icon)
            }

            override fun setTimerVisible(visible: Boolean) {
                timer.visibility = when (visible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }

            override fun setLikeVisible(visible: Boolean) {
                likeButton.visibility = when (visible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }

            override fun setProgress(progress: Float) {
                // progress is read as a fraction of the bar's max. With max 100 and progress 0.42,
                // this gives 42.0 and then 42. toInt truncates, so 0.999 gives 99.
                val progressAsInt = progressBar.max * progress
                progressBar.progress = progressAsInt.toInt()
            }

            override fun updateTime(hours: Long, minutes: Long, seconds: Long) {
                // The hours format is used only when hours is above zero. For 0 h 5 m 7 s, only
                // minutes and seconds are passed to the shorter string.
                timer.text = if (hours > 0) {
                    context.getString(R.string.floating_player_timer_hours, hours, minutes, seconds)
                } else {
                    context.getString(R.string.floating_player_timer, minutes, seconds)
                }
            }

            override fun setLiked(liked: Boolean) {
                val icon = if (liked) {
                    R.drawable.floating_player_ic_like_on
                } else {
                    R.drawable.floating_player_ic_like_off
                }
                likeButton.setImageResource(icon)
            }

            override fun navigateToSession() {
                // this@FloatingPlayerView is needed because a bare this inside the object would
                // mean the screen, not the view.
                SessionActivity.start(this@FloatingPlayerView.context)
            }
        }
    }

}
