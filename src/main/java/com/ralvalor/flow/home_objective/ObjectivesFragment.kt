/*
 * Builds the objectives home screen: it finds its views once the layout exists, sends every tap to
 * a presenter built from the app graph, and draws whatever the presenter pushes back. The
 * QuickStartView object made by createPlaylistListener is the channel back. It is attached in
 * onStart and detached in onStop, so the presenter only drives this screen while it is started.
 * Quick start items reach a RecyclerView through a delegation adapter. Taps on a row come back
 * through QuickStartClickListener to the same presenter.
 */
package com.ralvalor.flow.home_objective

import app.accountkit.AppInitializer
import app.paging.adapter.PageDelegateAdapter
import app.paging.adapter.PageHolder
import app.ads.AdsSdk
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import catalog.Objective
import catalog.QuickStart
import com.bumptech.glide.Glide
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.daily_reminder_edit.DailyReminderEditActivity
import com.ralvalor.flow.home.HomeScreenContract
import com.ralvalor.flow.playlist.PlaylistDetailActivity
import com.ralvalor.flow.session.SessionActivity
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.flow.state.FlowStateLevel
import app.navigation.PlacementStarter
import playlist.Playlist
import playlist.PlaylistSource
import app.quickstart.QuickStartPresenter
import app.quickstart.QuickStartPresenterImpl
import app.quickstart.QuickStartView

/**
 * Both HomeScreenContract methods pass straight to HomeScreenDefaults with this fragment, so their
 * behaviour lives in those defaults.
 */
internal class ObjectivesFragment : Fragment(R.layout.home_moods_fragment), HomeScreenContract {

    // region Fields
    private lateinit var quickStarts: RecyclerView
    private lateinit var sleepPlaylistView: ObjectivePlaylistView
    private lateinit var focusPlaylistView: ObjectivePlaylistView
    private lateinit var relaxPlaylistView: ObjectivePlaylistView
    private lateinit var creatorPlaylistContainer: View
    private lateinit var creatorCover: ImageView
    private lateinit var creatorCoverName: TextView
    private lateinit var creatorObjective: TextView
    private lateinit var creatorName: TextView
    private lateinit var creatorDescription: TextView
    private lateinit var flowStateContainer: View
    private lateinit var flowStateDescription: TextView
    private lateinit var flowStatePercent: TextView
    private lateinit var flowStateProgressBar: ObjectiveFlowStateProgress
    private lateinit var premiumBanner: ObjectivePremiumBannerView

    /**
     * The lazy fields are built on first access, and each is then reused for the life of the
     * fragment instance.
     */
    private val quickStartListener by lazy { createQuickStartListener() }
    private val playlistListener by lazy { createPlaylistListener() }
    private val quickStartAdapter by lazy { QuickStartAdapter() }
    /**
     * The presenter is built on first use, in onStart or on the first tap, whichever comes first.
     */
    private val presenter by lazy { createPresenter() }
    // endregion

    // region HomeScreenContract
    override fun isReady(): Boolean = HomeScreenContract.HomeScreenDefaults.canHide(this)

    override fun setListener(listener: HomeScreenContract.HomeScreenListener) =
        HomeScreenContract.HomeScreenDefaults.bindListener(this, listener)
    // endregion

    // region Fragment
    override fun onStart() {
        super.onStart()
        // The lifecycle runs onViewCreated before onStart, so every lateinit view is already
        // assigned when presenter callbacks arrive.
        presenter.attachView(playlistListener)
    }

    override fun onStop() {
        super.onStop()
        // Because playlistListener is lazy, this detaches the same instance that onStart attached.
        presenter.detachView(playlistListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        quickStarts = view.findViewById(R.id.today_quick_actions_list)
        sleepPlaylistView = view.findViewById(R.id.home_moods_playlist_sleep)
        focusPlaylistView = view.findViewById(R.id.home_moods_playlist_focus)
        relaxPlaylistView = view.findViewById(R.id.home_moods_playlist_relax)
        creatorPlaylistContainer = view.findViewById(R.id.home_moods_creator_playlist_container)
        creatorCover = view.findViewById(R.id.home_moods_creator_playlist_cover)
        creatorCoverName = view.findViewById(R.id.home_moods_creator_playlist_name_cover)
        creatorObjective = view.findViewById(R.id.home_moods_creator_playlist_objective_cover)
        creatorName = view.findViewById(R.id.home_moods_creator_playlist_name)
        creatorDescription = view.findViewById(R.id.home_moods_creator_playlist_description)
        flowStateContainer = view.findViewById(R.id.home_objectives_flow_state)
        flowStatePercent = view.findViewById(R.id.home_objectives_flow_state_progression_percent)
        flowStateDescription = view.findViewById(R.id.home_objectives_flow_state_description)
        flowStateProgressBar = view.findViewById(R.id.home_objectives_flow_state_progression_progress_bar)
        premiumBanner = view.findViewById(R.id.home_moods_premium_banner)

        // Each handler ignores the clicked View and only forwards an intent to the presenter. The
        // three playlist cards differ only in the Objective they pass.
        creatorPlaylistContainer.setOnClickListener(this::onCreatorPlaylistClick)
        sleepPlaylistView.setOnClickListener(this::onSleepClick)
        relaxPlaylistView.setOnClickListener(this::onRelaxClick)
        focusPlaylistView.setOnClickListener(this::onFocusClick)
        flowStateContainer.setOnClickListener(this::onFlowStateClick)
        premiumBanner.setOnClickListener(this::onPremiumBannerClick)
        // The adapter is set here, but its items stay empty until the presenter calls
        // setQuickStartFlows.
        quickStarts.adapter = quickStartAdapter
    }

    // endregion

    // region OnClick listeners
    private fun onCreatorPlaylistClick(view: View) {
        presenter.onCatalogFlowClicked()
    }

    private fun onSleepClick(view: View) {
        presenter.onObjectiveSelected(Objective.SLEEP)
    }

    private fun onRelaxClick(view: View) {
        presenter.onObjectiveSelected(Objective.RELAX)
    }

    private fun onFocusClick(view: View) {
        presenter.onObjectiveSelected(Objective.FOCUS)
    }

    private fun onFlowStateClick(view: View) {
        presenter.onFlowStateClicked()
    }

    private fun onPremiumBannerClick(view: View) {
        presenter.onPremiumBannerClicked()
    }
    // endregion

    // region Listeners
    private fun createQuickStartListener(): QuickStartClickListener {
        return QuickStartClickListener()
    }

    private fun createPlaylistListener() = object : QuickStartView {
        override fun setAbTestEnabled(isAbTest: Boolean) {
            // GONE removes the flow state card from layout entirely rather than leaving a blank
            // gap.
            flowStateContainer.visibility = if (isAbTest) View.VISIBLE else View.GONE
        }

        override fun showQuickStart() {
            SessionActivity.start(requireContext())
        }

        override fun setQuickStartFlows(quickStarts: List<QuickStart>) {
            // setItems replaces the whole list, and notifyDataSetChanged then rebinds every row,
            // because the adapter does no diffing.
            quickStartAdapter.setItems(quickStarts)
            quickStartAdapter.notifyDataSetChanged()
        }

        override fun showCurrentFlow(playlist: Playlist) {
            // The playlist colors become a gradient running from top left to bottom right.
            val gradientBackground = createGradientDrawable(playlist.colors.toIntArray())
            creatorPlaylistContainer.background = gradientBackground
            // The cover is loaded with Glide from a drawable id looked up from coverName in the
            // app graph's resolver.
            Glide.with(requireActivity())
                .load(FlowApp.graph.drawableResolver.getDrawableId(playlist.coverName))
                .into(creatorCover)
            // Each space becomes a line break, so a name like "Deep Focus" shows as "Deep" over
            // "Focus" on the cover.
            creatorCoverName.text = playlist.name.replace(" ", "\n")
            // The objective value fills the specialist string resource, and context!! throws if
            // the fragment has no context at that moment.
            creatorObjective.text = context!!.getString(R.string.today__creator__specialist, playlist.objective)
            creatorName.text = playlist.name
            creatorDescription.text = playlist.description
        }

        override fun showPremiumBanner() {
            // Opens the ad SDK placement tagged PREMIUM_BANNER_STORE on the host activity, with
            // close behaviour FINISH.
            AdsSdk.placementStarter.startPlacement(
                requireActivity(),
                AppInitializer.FlowPlacement.PREMIUM_BANNER_STORE.tag,
                PlacementStarter.CloseBehaviour.FINISH
            )
        }

        override fun showFlowPlaylist(creatorPlaylist: Playlist) {
            // The creator playlist opens with source CREATOR, while showObjectivePlaylist uses
            // DAILY_PLAYLIST, so the detail screen can tell the two entry points apart.
            PlaylistDetailActivity.launch(requireContext(), creatorPlaylist.id, PlaylistSource.CREATOR)
        }

        // The three playlists are bound in one call, so the cards are always filled together.
        override fun showObjectivePlaylists(sleepPlaylist: Playlist, relaxPlaylist: Playlist, focusPlaylist: Playlist) {
            sleepPlaylistView.bindPlaylist(sleepPlaylist)
            relaxPlaylistView.bindPlaylist(relaxPlaylist)
            focusPlaylistView.bindPlaylist(focusPlaylist)
        }

        override fun showFlowStateScreen() {
            DailyReminderEditActivity.start(requireContext())
        }

        override fun setFlowState(flowState: FlowStateLevel) {
            flowStateDescription.text = context!!.getString(flowState.subtitleRes)
            // A percent from 0 to 100 is scaled to a fraction for the bar. For example, 40 gives
            // 0.4f, and the label reads "40%".
            flowStateProgressBar.setProgress(flowState.percent / 100f)
            flowStatePercent.text = "${flowState.percent}%"
        }

        override fun setPremiumBannerVisible(isVisible: Boolean) {
            // This visibility is set only by the presenter. The banner's click handler just
            // reports the tap.
            premiumBanner.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun showObjectivePlaylist(playlist: Playlist) {
            PlaylistDetailActivity.launch(requireContext(), playlist.id, PlaylistSource.DAILY_PLAYLIST)
        }
    }
    // endregion

    // region Creators
    private fun createGradientDrawable(
        colors: IntArray
    ): GradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)

    /**
     * Every dependency comes from the FlowApp.graph container, so the presenter shares those
     * objects with the rest of the app.
     */
    private fun createPresenter(): QuickStartPresenter {
        val container = FlowApp.graph
        return QuickStartPresenterImpl(
            container.catalogRepository,
            container.playlistSource,
            container.flowStateAbTest,
            container.flowStateManager,
            container.quickStartManager,
            container.playbackController,
            container.metricsProvider,
            container.analyticsEvents
        )
    }
    // endregion

    // region Inner classes
    private inner class QuickStartClickListener : QuickStartItemView.QuickStartListener {
        override fun onQuickStartClicked(quickStart: QuickStart) {
            // A tap on a quick start row is reported to the presenter as onQuickStartFinished with
            // that item.
            presenter.onQuickStartFinished(quickStart)
        }
    }

    private inner class QuickStartAdapter : ListDelegationAdapter<List<QuickStart>>() {
        init {
            // The single delegate must be registered before the first bind, or the adapter cannot
            // resolve a view type for its items.
            delegatesManager.addDelegate(createDelegate())
        }

        private fun createDelegate(): AdapterDelegate<List<QuickStart>> {
            // The cast requires the item layout's root view to be a QuickStartItemView, and any
            // other type throws. The bind block runs on every bind, so a recycled row gets the
            // shared listener and its new item each time.
            val initializer = { adapterDelegate: PageHolder<QuickStart> ->
                val view = adapterDelegate.itemView as QuickStartItemView
                adapterDelegate.bind {
                    view.setListener(quickStartListener)
                    view.setQuickStart(adapterDelegate.item)
                }
            }
            // Only QuickStart items match. The payload list and the position are ignored.
            val typeMatcher = { data: Any?, _: List<Any>, _: Int ->
                data is QuickStart
            }
            // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to
            // the parent.
            val layoutInflater = { parent: ViewGroup, layoutId: Int ->
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            }

            // Joins the item layout, matcher, binder and inflater into the one delegate this
            // adapter uses.
            return PageDelegateAdapter(
                R.layout.home_today_quick_action_item_adapter,
                typeMatcher,
                initializer,
                layoutInflater
            )
        }
    }
    // endregion
}
