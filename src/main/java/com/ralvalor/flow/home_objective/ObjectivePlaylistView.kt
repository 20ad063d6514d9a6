/*
 * Shows a playlist as a rounded card with a cover image, a gradient backdrop and an objective
 * label. The layout is inflated once in init, and bindPlaylist can then be called again for each
 * playlist to refresh every field.
 */
package com.ralvalor.flow.home_objective

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import playlist.Playlist

class ObjectivePlaylistView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val cover by lazy { findViewById<ImageView>(R.id.home_mood_playlist_cover) }
    private val coverBg by lazy { findViewById<View>(R.id.home_mood_playlist_cover_bg) }
    private val objective by lazy { findViewById<TextView>(R.id.home_mood_playlist_objective) }

    init {
        LayoutInflater.from(context).inflate(R.layout.home_mood_playlist, this)
    }

    fun bindPlaylist(playlist: Playlist) {
        Glide.with(this)
            .load(FlowApp.graph.drawableResolver.getDrawableId(playlist.coverName))
            .into(cover)
        // The playlist's colors become a gradient running from top-left to bottom-right behind the
        // cover.
        coverBg.background = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            playlist.colors.toIntArray())

        // The objective's name is lowercased and then its first letter is capitalized, so FOCUS
        // shows as Focus.
        val text = playlist.objective.name.lowercase().replaceFirstChar { it.titlecase() }
        objective.text = text
        // The corner radius is reapplied on every bind, rounded down to whole pixels.
        radius = resources.getDimensionPixelOffset(R.dimen.home_moods_playlist_corner_radius).toFloat()
    }
}
