/*
 * Paints this view's background with a bottom-to-top gradient made from colors that Palette
 * extracts from a bitmap. updateFromBitmap starts palette generation asynchronously, and its
 * callback passes the result to applyGradient. applyGradient takes the vibrant and muted colors,
 * falling back to their dark variants, and replaces the background.
 */
package com.ralvalor.flow.adaptive_background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.palette.graphics.Palette

class AdaptiveBackgroundView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  private fun applyGradient(view: AdaptiveBackgroundView, palette: Palette?) {
    palette ?: return
    var vibrant = palette.getVibrantColor(Color.TRANSPARENT)
    var muted = palette.getMutedColor(Color.TRANSPARENT)

    // Fall back to the second color source when the first one yields nothing
    if (vibrant == Color.TRANSPARENT) {
      vibrant = palette.getDarkVibrantColor(Color.TRANSPARENT)
    }
    if (muted == Color.TRANSPARENT) {
      muted = palette.getDarkMutedColor(Color.TRANSPARENT)
    }

    // Muted is drawn at the bottom and vibrant at the top; a color that is still transparent after
    // the fallback leaves that end see-through.
    view.background = GradientDrawable(
      GradientDrawable.Orientation.BOTTOM_TOP,
      intArrayOf(muted, vibrant)
    )
  }

  fun updateFromBitmap(bitmap: Bitmap) {
    Palette
      .from(bitmap)
      .generate { applyGradient(this@AdaptiveBackgroundView, it) }
  }
}
