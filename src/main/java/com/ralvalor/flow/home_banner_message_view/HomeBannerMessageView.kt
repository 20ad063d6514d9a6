/*
 * Shows a banner text whose content, colours and visibility are pushed in by a theme presenter
 * through a ThemeScreen listener. The layout is inflated into this FrameLayout at construction,
 * then the listener and presenter are created. The presenter is attached while the view is in a
 * window and detached when it leaves. In the layout editor a presenter that does nothing replaces
 * the real one.
 */
package com.ralvalor.flow.home_banner_message_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.theme.ThemePresenter
import app.theme.ThemeScreen
import app.theme.ThemeScreenPresenter
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp

class HomeBannerMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val contentView: View = inflate(context, R.layout.home_banner_message_view, this)
    private val messageView: TextView = contentView.findViewById(R.id.home_banner_message_view_message)
    private val listener: ThemeScreen = createListener()
    /**
     * Declared after the views, so the layout is already inflated when the presenter is created.
     */
    private val presenter: ThemePresenter = createPresenter()

    private fun createListener(): ThemeScreen {
        return object : ThemeScreen {

            /**
             * Toggles both the text and the whole banner, so hiding collapses the view to no
             * space; the selected flag is only set when showing.
             */
            override fun setButtonEnabled(enable: Boolean) {
                messageView.visibility = if (enable) View.VISIBLE else View.GONE
                visibility = if (enable) View.VISIBLE else View.GONE
                if (enable) messageView.isSelected = true
            }

            override fun setIconColor(color: Int) {
                messageView.setTextColor(color)
            }

            override fun setTitle(title: String) {
                messageView.text = title
            }

            override fun setBackgroundColor(color: Int) {
                messageView.setBackgroundColor(color)
            }
        }
    }

    private fun createPresenter(): ThemePresenter {
        // isInEditMode is true in the layout editor preview, where this stub avoids touching
        // FlowApp.graph.
        return if (isInEditMode) {
            object : ThemePresenter {
                override fun attachView(screen: ThemeScreen) {
                    // No-op for edit mode
                }

                override fun detachView(screen: ThemeScreen) {
                    // No-op for edit mode
                }
            }
        } else {
            val graph = FlowApp.graph
            ThemeScreenPresenter(
                graph.remoteConfig
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView(listener)
    }
}
