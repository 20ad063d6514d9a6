/*
 * A rounded card banner that opens the premium store placement when tapped. A tap goes to a lazily
 * built presenter, which calls back into an anonymous BannerView screen; the screen starts the
 * placement through the ads SDK. The presenter is attached to that screen while the view is on a
 * window and detached when it leaves.
 */
package com.ralvalor.flow.home_explore

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import app.accountkit.AppInitializer
import app.ads.AdsSdk
import app.explore.BannerView
import app.explore.ExploreBannerPresenter
import app.explore.ExploreBannerPresenterImpl
import app.navigation.PlacementStarter
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp

class ExplorePremiumBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val presenterLazy = lazy { createPresenter() }
    private val presenter by presenterLazy

    private val screenLazy = lazy { createScreen() }
    private val screen by screenLazy

    /**
     * Inflates the banner layout into this card and rounds its corners with the shared banner
     * radius.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_explore_premium_banner_view, this)
        radius = context.resources.getDimension(R.dimen.home_today_premium_banner_corner_radius)
        setOnClickListener(::onBannerClick)
    }

    private fun onBannerClick(view: View) {
        presenter.onDiscoverClicked()
    }

    private fun createPresenter(): ExploreBannerPresenter {
        val eventBusProvider = FlowApp.graph.analyticsEvents
        return ExploreBannerPresenterImpl(eventBusProvider)
    }

    /**
     * Built once and reused, so attachView and detachView always receive the same screen object.
     */
    private fun createScreen(): BannerView {
        return object : BannerView {
            override fun navigateToDiscover() {
                // The context is cast to Activity, so this view must be inflated with an Activity
                // context or the cast throws; the placement is asked to finish when closed.
                val placementStarter = AdsSdk.placementStarter
                placementStarter.startPlacement(
                    context as Activity,
                    AppInitializer.FlowPlacement.PREMIUM_BANNER_STORE.tag,
                    PlacementStarter.CloseBehaviour.FINISH
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with detachView in onDetachedFromWindow, so every start has a matching stop.
        presenter.attachView(screen)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView(screen)
    }
}
