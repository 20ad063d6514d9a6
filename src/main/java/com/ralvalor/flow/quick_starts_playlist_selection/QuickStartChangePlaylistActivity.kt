/*
 * Shows a two-column grid of playlists so the user can pick one for quick starts, with all
 * decisions left to a presenter built from the app graph. The presenter is attached in onStart and
 * detached in onStop, and while attached it pushes data through the listener. Loaded data is
 * stored in the activity and handed to the adapter. Taps on a name go to presenter.select, the
 * toolbar home button goes to presenter.goBack, and the presenter answers through onClose or
 * onOpenStore.
 */
package com.ralvalor.flow.quick_starts_playlist_selection

import app.accountkit.AppInitializer
import app.ads.AdsSdk
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import app.navigation.PlacementStarter
import app.paging.adapter.PageDelegateAdapter
import picker.Presenter
import picker.PresenterImpl
import picker.PresenterListener
import playlist.Playlist

class QuickStartChangePlaylistActivity : AppCompatActivity() {

    /**
     * Written only by onPlaylistsLoaded; item binding dereferences it with !!, so it must be set
     * before any items reach the adapter.
     */
    private var currentPlaylist: Playlist? = null
    private val adapter = PlaylistAdapter()

    /**
     * Built during construction, so FlowApp.graph must already be available when the activity is
     * instantiated.
     */
    private val presenter: Presenter = run {
        val graph = FlowApp.graph
        PresenterImpl(
            graph.quickStartManager,
            graph.playbackController,
            graph.timerManager,
            graph.metricsProvider,
            graph.analyticsEvents
        )
    }

    private val listener: PresenterListener = object : PresenterListener {
        override fun onClose() {
            finish()
        }

        override fun onOpenStore() {
            AdsSdk.placementStarter.startPlacement(
                this@QuickStartChangePlaylistActivity,
                AppInitializer.FlowPlacement.QUICK_START_STORE.tag,
                PlacementStarter.CloseBehaviour.FINISH
            )
        }

        override fun onPlaylistsLoaded(
            playlists: List<Playlist>,
            currentPlaylist: Playlist,
            locked: Boolean
        ) {

            // Stored before setItems so that any bind triggered by the refresh already compares
            // against the new selection.
            this@QuickStartChangePlaylistActivity.currentPlaylist = currentPlaylist
            adapter.run {
                this.setItems(playlists)
                // setLocked also calls notifyDataSetChanged, so this block refreshes the list
                // twice.
                this.setLocked(locked)
                this.notifyDataSetChanged()
            }
        }
    }

    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // With exactly one item it spans both columns and fills the row; otherwise every cell
        // takes one of the two columns, so 3 items give one full row and a half-filled second row.
        override fun getSpanSize(position: Int): Int = if (adapter.itemCount == 1) 2 else 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quick_starts_playlist_selection)
        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recyclerView.run {
            this.layoutManager = layoutManager
            this.adapter = this@QuickStartChangePlaylistActivity.adapter
        }
        layoutManager.spanSizeLookup = spanSizeLookup
        setSupportActionBar(findViewById(R.id.timer_activity_toolbar))
        val actionBar = supportActionBar!!
        actionBar.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            customView = null
        }

        // Lets content lay out behind the navigation bar, with stable insets across visibility
        // changes.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        presenter.attach(listener)
    }

    override fun onStop() {
        // Detaching before super.onStop stops presenter callbacks from reaching the activity once
        // it is no longer visible.
        presenter.detach(listener)
        super.onStop()
    }

    /**
     * Looks the view up on every access, so it is valid only after setContentView.
     */
    private val recyclerView: RecyclerView
        get() = findViewById(R.id.quick_starts_change_playlist_grid)

    private inner class PlaylistAdapter : ListDelegationAdapter<List<Playlist>>() {

        init {
            delegatesManager.addDelegate(createAdapterDelegate())
        }

        // Read during binding; setLocked rebinds all rows so lock icons follow changes.
        private var locked = false

        private fun createAdapterDelegate(): AdapterDelegate<List<Playlist>> {
            return PageDelegateAdapter<Playlist, Playlist>(
                R.layout.quick_starts_playlist_selection_adapter,
                { item, _, _ -> item is Playlist },
                { holder ->
                    val name =
                        holder.itemView.findViewById<TextView>(R.id.quick_starts_playlist_selection_name)
                    val lockView =
                        holder.itemView.findViewById<ImageView>(R.id.quick_starts_playlist_selection_lock)
                    // Registered once per holder but reads holder.item at click time, so it always
                    // selects whatever item is currently bound.
                    name.setOnClickListener {
                        presenter.select(holder.item)
                    }
                    holder.bind { _ ->
                        val selected = holder.item.id == currentPlaylist!!.id
                        name.isActivated = selected
                        name.text = holder.item.name
                        // The lock icon shows only for a premium playlist when the list is
                        // locked and the playlist is not the selected one. The negated attribute
                        // clears the state.
                        lockView.setImageState(
                            intArrayOf(
                                if (holder.item.isPremium && locked && !selected) R.attr.state_locked else -R.attr.state_locked
                            ),
                            true
                        )
                    }
                },
                { parent, layoutRes ->
                    LayoutInflater.from(parent.context)
                        .inflate(layoutRes, parent, false)
                }
            )
        }

        fun setLocked(locked: Boolean) {
            this.locked = locked
            notifyDataSetChanged()
        }
    }

    companion object {
        fun launch(
            context: Context
        ) {
            val intent =
                Intent(
                    context,
                    QuickStartChangePlaylistActivity::class.java
                )

            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
            // CLEAR_TOP closes any activities above an existing instance in that task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
