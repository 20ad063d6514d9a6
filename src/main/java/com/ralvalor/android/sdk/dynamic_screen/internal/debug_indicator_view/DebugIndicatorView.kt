package com.ralvalor.android.sdk.dynamic_screen.internal.debug_indicator_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import app.torrelio.TorreLio
import resources.LayoutRes
import app.screen.debug.DebugScreenAttachListener
import app.screen.debug.ScreenAttachListener
import app.screen.debug.VisibilityListener

internal class DebugIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Inflated root view from [LayoutRes]. */
    private val inflatedView: View = View.inflate(context, LayoutRes.debug_indicator_view, this)

    private fun createVisibilityListener(): VisibilityListener =
        object : VisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                // Hidden maps to GONE rather than INVISIBLE, so the indicator then takes no layout
                // space.
                visibility = visible.toVisibility()
            }
        }

    /**
     * Lazy, so the listener is built on first attach. In edit mode (layout preview) a no-op is
     * used so that TorreLio is never accessed.
     */
    private val userAction: ScreenAttachListener by lazy {
        if (isInEditMode) {
            // No-op user action in edit mode.
            object : ScreenAttachListener {
                override fun onAttachedToWindow() {
                    // no op
                }

                override fun onDetachedFromWindow() {
                    // no op
                }
            }
        } else {
            DebugScreenAttachListener(
                createVisibilityListener(),
                TorreLio.sharedRemoteConfig(),
            )
        }
    }

    private fun Boolean.toVisibility(): Int =
        if (this) View.VISIBLE
        else View.GONE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after super, so the view's own attach handling is done before the listener reacts.
        userAction.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        userAction.onDetachedFromWindow()
    }
}
