/*
 * A list row that shows a soundscape's cover, title, creator and duration in whole minutes, and
 * reports a click on the row to a listener as the soundscape's id. bind() clears the dimmed cover
 * and the playing animation, so a reused row starts plain. highlight() then dims the cover and
 * starts the animation. setPlayingState() starts or stops that same animation, so it needs
 * highlight() to have run since the last bind().
 */
package com.ralvalor.flow.playlist

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import catalog.SoundScape
import com.bumptech.glide.Glide
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import java.util.concurrent.TimeUnit
import views.ViewLookup

class PlaylistSoundScapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set through setOnSoundScapeClickedListener; because it is lateinit, a click handled before
     * it is set throws.
     */
    private lateinit var onSoundScapeClickedListener: PlaylistDetailActivity.PlaylistIdListener

    private val cover: ImageView by ViewLookup.lazyView(this, R.id.playlist_detail_soundscape_cover)

    private val playingAnimation: ImageView by ViewLookup.lazyView(this, R.id.playlist_detail_soundscape_cover_animation)

    private val trackTitle: TextView by ViewLookup.lazyView(this, R.id.playlist_detail_soundscape_title)

    private val creator: TextView by ViewLookup.lazyView(this, R.id.playlist_detail_soundscape_creator)

    private val duration: TextView by ViewLookup.lazyView(this, R.id.playlist_detail_soundscape_duration)

    init {
        inflate(context, R.layout.playlist_detail_soundscape_item, this)

        // Resolves the theme's selectableItemBackground so the row shows the platform's standard
        // pressed feedback.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
    }

    private fun formatDuration(seconds: Long): String {
        // toMinutes truncates, so 125 seconds shows as 2 and anything under 60 seconds shows as 0.
        return context.getString(
            R.string.playlist_detail_soundscape_duration,
            TimeUnit.SECONDS.toMinutes(seconds)
        )
    }

    private fun PlaylistSoundScapeView.onItemClicked(soundScape: SoundScape, view: View) {
        onSoundScapeClickedListener.onIdSelected(soundScape.id)
    }

    fun bind(soundScape: SoundScape) {
        Glide.with(this)
            .load(FlowApp.graph.drawableResolver.getDrawableId(soundScape.coverName))
            .into(cover)
        trackTitle.text = soundScape.name
        creator.text = soundScape.creatorName
        duration.text = formatDuration(soundScape.durationInSeconds)
        // Undoes what highlight() set for an earlier soundscape, since a row view can be bound
        // again to a different item.
        cover.clearColorFilter()
        playingAnimation.setBackgroundResource(0)

        // Replaced on every bind so that a click reports the soundscape shown now, not one bound
        // earlier.
        setOnClickListener {
            onItemClicked(soundScape, it)
        }
    }

    /**
     * Dims the cover and starts the playing animation over it.
     */
    fun highlight() {
        cover.setColorFilter(ContextCompat.getColor(context, R.color.internal_design_system_black_50_alpha))
        playingAnimation.setBackgroundResource(R.drawable.playlist_detail_item_playing_animation)

        // The cast requires that drawable resource to be an AnimationDrawable.
        val background = playingAnimation.background
        (background as AnimationDrawable).start()
    }

    fun setOnSoundScapeClickedListener(onSoundScapeClickedListener: PlaylistDetailActivity.PlaylistIdListener) {
        this.onSoundScapeClickedListener = onSoundScapeClickedListener
    }

    fun setPlayingState(playing: Boolean) {
        if (playing) {
            // Requires highlight() since the last bind(), because bind() clears the background
            // that both branches cast.
            val background = playingAnimation.background
            (background as AnimationDrawable).start()
        } else {
            val background = playingAnimation.background
            (background as AnimationDrawable).stop()
        }
    }
}
