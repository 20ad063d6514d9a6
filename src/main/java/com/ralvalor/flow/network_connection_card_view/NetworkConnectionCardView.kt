/*
 * Shows a card whose visibility and texts a presenter sets through a screen adapter, and turns
 * touches on the card into taps or swipes for that presenter. The presenter is bound to the one
 * adapter while the view is attached to a window, and is unbound on detach after any running
 * slide-out animation is stopped. A rightward drag moves the card. A short release snaps it back
 * and counts as a tap, which runs the presenter's action. A longer release slides the card out and
 * then has the presenter refresh.
 */
package com.ralvalor.flow.network_connection_card_view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.ralvalor.flow.R
import com.ralvalor.flow.animator.PercentAnimator
import com.ralvalor.flow.app.FlowApp
import kotlin.math.abs
import kotlin.math.max
import networkcard.CardScreenListener

@SuppressLint("ClickableViewAccessibility")
class NetworkConnectionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // region VIEW ELEMENTS

    enum class CardType {
        RELOAD_PLAYER,
        GO_TO_DOWNLOADS,
    }

    private val rootView: View = inflate(context, R.layout.network_connection_card_view, this)
    private val card: View = findView(R.id.network_connection_card_view_card)
    private val titleView: TextView = findView(R.id.network_connection_card_view_title)
    private val subtitleView: TextView = findView(R.id.network_connection_card_view_subtitle)

    // endregion

    private val presenter by lazy { createPresenterFor() }

    /**
     * The same instance goes to attachView and detachView.
     */
    private val screen by lazy { createScreenFor() }

    // region SWIPE GESTURE PROPERTIES

    companion object {
        /**
         * Converted from dp with the system display density when the class loads, so 5 dp is 10 px
         * at density 2. tapSlop bounds finger movement for a tap, and swipeThreshold is the drag
         * distance past which a swipe counts.
         */
        private val tapSlop = scaleByDensity(5f)
        private val swipeThreshold = scaleByDensity(10f)
        private fun scaleByDensity(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * Drag origin: it follows the finger leftward, so the card never moves left and swipe distance
     * is measured from the leftmost point reached.
     */
    private var startX = 0f
    /**
     * Set once a drag passes swipeThreshold, so a finger dragged out and back is not treated as a
     * tap.
     */
    private var swiped = false
    private var animator: PercentAnimator? = null

    // endregion

    init {
        // Returning true consumes the gesture; false leaves the touch to other handlers.
        setOnTouchListener { _, event -> handleMotionEvent(event) }
    }

    fun setType(type: CardType) {
        // The presenter is lazy, so it is built here if setType runs before attachment.
        presenter.setActionType(type)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(screen)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The slide-out's callbacks write to the card and call the presenter, so it is stopped
        // before unbinding.
        animator?.cancel()
        presenter.detachView(screen)
    }

    // region PRIVATE METHODS

    private fun <T : View> findView(id: Int): T {
        return rootView.findViewById<T>(id)
    }

    private fun createPresenterFor(): NetworkConnectionCardPresenter {
        // In edit mode, as in the layout editor, a no-op presenter is used instead of one built
        // from the app graph.
        return if (isInEditMode) {
            EmptyCardPresenter()
        } else {
            with(FlowApp.graph) {
                NetworkConnectionCardPresenterImpl(
                    networkConnectionCardBroadcaster,
                    networkMonitor,
                    soundPlayer,
                    stringManager
                )
            }
        }
    }

    private fun createScreenFor(): CardScreenListener {
        return object : CardScreenListener {
            override fun setCardVisible(visible: Boolean) {
                // Both the view and the inner card are toggled, so a hidden card also takes no
                // layout space.
                this@NetworkConnectionCardView.visibility = if (visible) VISIBLE else GONE
                card.visibility = if (visible) VISIBLE else GONE
            }

            override fun setTitle(text: String) {
                titleView.text = text
            }

            override fun setSubtitle(text: String) {
                subtitleView.text = text
            }

            override fun showToast(text: String) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun isTapGesture(
        startX: Float,
        endX: Float,
        startY: Float,
        endY: Float
    ): Boolean {
        val deltaX = abs(startX - endX)
        val deltaY = abs(startY - endY)
        return (deltaX <= tapSlop) && (deltaY <= tapSlop)
    }

    private fun handleMotionEvent(event: MotionEvent): Boolean {

        // While the presenter reports available, touches are not consumed and no drag or tap is
        // handled.
        if (presenter.isAvailable()) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                startX = event.x
                swiped = false
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                // Example: down at 100 and a move to 80 moves startX to 80; a later move to 130
                // shifts the card by 50.
                if (currentX - startX < 0) {
                    startX = currentX
                }
                val translationX = max(0f, currentX - startX)
                card.translationX = translationX
                if (card.translationX > swipeThreshold) {
                    swiped = true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture snaps the card back without a tap or refresh; swiped stays
                // as it is until the next down.
                startX = 0f
                card.translationX = 0f
            }
            MotionEvent.ACTION_UP -> {
                // Recomputed from the release point, not read from the card.
                val translationX = max(0f, event.x - startX)

                // Short release: the card snaps back, and the action runs only if the drag never
                // passed the threshold and the finger ended within tapSlop of where it went down.
                if (translationX < swipeThreshold) {
                    startX = 0f
                    card.translationX = 0f
                    if (!swiped && isTapGesture(downX, event.x, downY, event.y)) {
                        presenter.performAction()
                    }
                    return true
                }

                // A slide-out still running from an earlier swipe is stopped before a new one
                // starts.
                animator?.cancel()
                animator = PercentAnimator(object : PercentAnimator.ProgressListener {
                    override fun onProgressChanged(progress: Float) {
                        // Interpolates from the release offset to the view width: with a release
                        // at 40, a width of 400 and progress 0.5, the card sits at 220.
                        card.translationX =
                            translationX + (width - translationX) * progress
                    }

                    override fun onAnimationFinished(progress: Float) {
                        // Once the card has left the view, the presenter refreshes and the card
                        // returns to its rest position.
                        presenter.refresh()
                        startX = 0f
                        card.translationX = 0f
                    }
                }).animate(200L, 0L, 0f, 1f, AccelerateDecelerateInterpolator(), 0, ValueAnimator.RESTART)
            }
        }
        return true
    }

    // endregion

    class EmptyCardPresenter : NetworkConnectionCardPresenter {
        /**
         * Reporting unavailable keeps the touch handling active in edit mode.
         */
        override fun isAvailable(): Boolean {
            return false
        }

        override fun performAction() {
        }

        override fun setActionType(type: CardType) {
        }

        override fun refresh() {
        }

        override fun attachView(screen: CardScreenListener) {
        }

        override fun detachView(screen: CardScreenListener) {
        }
    }

}
