/*
 * Shows one soundscape as a clickable card in the explore section. The layout is inflated into
 * this view in init, and each click is sent to the presenter. The presenter is built lazily from
 * FlowApp.graph, or replaced by a no-op one in edit mode. The screen object is what the presenter
 * calls back to set the lock state, fill in title, author, duration and cover, or open the store
 * placement. Callers pass ids through selectSoundScape, and the presenter is attached and detached
 * in step with the view's window attachment.
 */
package com.ralvalor.flow.home_explore_section

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdsSdk
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import app.accountkit.AppInitializer
import app.navigation.PlacementStarter
import app.soundscape.SoundScapeInformation
import app.soundscape.SoundScapePresenter
import app.soundscape.SoundScapePresenterContract
import app.soundscape.SoundScapeScreen
import java.util.concurrent.TimeUnit

class ExploreItemSoundScapeView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Lazy, so the same screen instance is passed to both attachView and detachView.
     */
    private val screen: SoundScapeScreen by lazy { createScreen() }

    /**
     * Built on first use, which can be selectSoundScape, onAttachedToWindow or a click, whichever
     * comes first.
     */
    private val presenter: SoundScapePresenterContract by lazy { createPresenter() }

    /**
     * These lazy lookups only work after the inflate in init, which is why init inflates before it
     * touches card.
     */
    private val card: MaterialCardView by lazy { findViewById<MaterialCardView>(R.id.home_explore_section_view_section_item_cardview) }
    private val cover: ImageView by lazy { findViewById<ImageView>(R.id.home_explore_section_view_section_item_soundscape_cover) }
    private val lock: ImageView by lazy { findViewById<ImageView>(R.id.home_explore_section_view_section_item_soundscape_lock) }
    private val soundScapeName: TextView by lazy { findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_name) }
    private val authorName: TextView by lazy { findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_author_name) }
    private val duration: TextView by lazy { findViewById<TextView>(R.id.home_explore_section_view_section_item_soundscape_duration) }

    init {
        inflate(context, R.layout.home_explore_soundscape_item_view, this)

        card.radius = context.resources.getDimension(R.dimen.home_explore_tag_cards_corner_radius)
        card.elevation = resources.getDimension(R.dimen.home_explorer_tag_card_view_elevation)
        card.setOnClickListener { onCardClick(it) }
    }

    private fun onCardClick(view: View) {
        presenter.onPlayClicked()
    }

    /**
     * In the layout editor, isInEditMode is true, so the no-op presenter is used and FlowApp.graph
     * is never read.
     */
    private fun createPresenter(): SoundScapePresenterContract =
            if (isInEditMode) EmptyPresenter()
            else with(FlowApp.graph) {
                SoundScapePresenter(
                        catalogRepository,
                        playbackController,
                        soundScapeFileStore,
                        favoriteRepository,
                        metricsProvider,
                        analyticsEvents,
                        belsaLin,
                        timeProvider
                )

            }

    private fun createScreen(): SoundScapeScreen =
            object : SoundScapeScreen {

                // setImageState with merge true adds this state to the view's base drawable state,
                // so a state selector on the lock image can switch on state_locked.
                override fun setLocked(locked: Boolean) {
                    // A negative state attribute means the state is off
                    lock.setImageState(intArrayOf((if (locked) +1 else -1) * R.attr.state_locked), true)
                }

                // The cast requires the view's context to be an Activity; any other context throws
                // ClassCastException here.
                override fun showPremiumDiscover() {
                    AdsSdk.placementStarter.startPlacement(
                            context as Activity,
                            AppInitializer.FlowPlacement.SOUNDSCAPE_STORE.tag, PlacementStarter.CloseBehaviour.FINISH)
                }

                override fun showInformation(soundScapeInformation: SoundScapeInformation) {
                    soundScapeName.text = soundScapeInformation.title
                    authorName.text = soundScapeInformation.authorName
                    // Seconds are truncated to whole minutes: 150 seconds shows as 2.
                    duration.text = context.getString(R.string.common__counter__minutes, soundScapeInformation.durationInSeconds.toMinutes())
                    // The Glide request is scoped to this view, and the cover name is turned into
                    // a drawable resource id before loading.
                    Glide.with(this@ExploreItemSoundScapeView)
                            .load(FlowApp.graph.drawableResolver.getDrawableId(soundScapeInformation.coverName))
                            .into(cover)
                }

            }

    private fun Long.toMinutes(): Long = TimeUnit.SECONDS.toMinutes(this)

    /**
     * The tagId is handed to the presenter as its sectionId argument.
     */
    fun selectSoundScape(soundScapeId: String, tagId: String) {
        presenter.setArguments(soundScapeId, tagId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(screen)
    }

    /**
     * The presenter is detached before super runs, so it lets go of the screen while the view is
     * still attached.
     */
    override fun onDetachedFromWindow() {
        presenter.detachView(screen)
        super.onDetachedFromWindow()
    }

    /**
     * Every call is ignored, so edit-mode previews draw the layout with no data and no click
     * action.
     */
    private class EmptyPresenter : SoundScapePresenterContract {

        override fun setArguments(soundScapeId: String, sectionId: String) {
        }

        override fun onPlayClicked() {
        }

        override fun attachView(screen: SoundScapeScreen) {
        }

        override fun detachView(screen: SoundScapeScreen) {
        }
    }

    companion object
}
