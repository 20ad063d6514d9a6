/*
 * Shows explore tags as tabs over a ViewPager2 and keeps them in step with a presenter built from
 * the app graph. The presenter is attached in onStart and pushes lists through showCells, which
 * stores a copy used to title the tabs and hands the list to the pager adapter. Page swipes go
 * back to the presenter through onTagLoaded. showError jumps to the tab of a failing tag.
 */
package com.ralvalor.flow.home_explore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.explore.ExploreCellPresenter
import app.explore.ExploreTag
import app.explore.ExploreTagAdapter
import app.explore.ExploreTagView2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import com.ralvalor.flow.home.HomeScreenContract

class ExploreFragment :
    Fragment(R.layout.home_explore_fragment),
    ExploreTagView2,
    HomeScreenContract {

    private val adapterLazy = lazy { ExploreTagAdapter() }
    private val adapter by adapterLazy

    private val presenterLazy = lazy { createPresenter() }
    private val presenter by presenterLazy

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    private var tagMargin: Int = 0

    /**
     * Starts at 0, so a first selection of page 0 is ignored and only a move to a different page
     * reports a tag.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

        private var currentPosition = 0

        override fun onPageSelected(position: Int) {
            if (currentPosition == position) return

            // Looks up the tag shown on the newly selected page in the adapter's current list.
            val tag = adapter.items!![position]
            presenter.onTagLoaded(tag)
            currentPosition = position
        }
    }
    /**
     * Copy of the last list from showCells; configureTab reads titles from it by tab position.
     */
    private val tags = mutableListOf<ExploreTag>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dimension is read in pixels and truncated, so 12.7 becomes 12.
        tagMargin = resources.getDimension(R.dimen.home_explore_tag_margin).toInt()
    }

    override fun onStart() {
        super.onStart()

        // Registered here and removed in onStop, so each registration has one matching removal.
        presenter.attachView(this)
        // Registered after the presenter is attached, so page events reach an attached presenter.
        viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onStop() {
        super.onStop()

        presenter.detachView(this)
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = view.findViewById(R.id.home_explore_fragment_view_tabs)
        viewPager = view.findViewById(R.id.home_explore_fragment_view_viewpager)
        viewPager.adapter = adapter

        // The mediator links tab selection with pager paging and builds one tab per adapter item
        // through configureTab.
        TabLayoutMediator(tabLayout, viewPager, createTabConfigurator()).attach()
    }

    private fun createTabConfigurator(): TabLayoutMediator.TabConfigurationStrategy {
        return TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            configureTab(tab, position)
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val tabView = View.inflate(requireContext(), R.layout.home_explore_tag_tabbar, null)
        tabView.findViewById<TextView>(R.id.home_explore_tag_tabbar_title).text =
            tags[position].tagName
        tabView.findViewById<ImageView>(R.id.home_explore_tag_tabbar_icon).visibility =
            if (position == 1) View.VISIBLE else View.GONE

        tab.setCustomView(tabView)
    }

    override fun showCells(tags: List<ExploreTag>) {
        // Filled before replaceTags so that tabs built for the new list can read their titles
        // here.
        this.tags.clear()
        this.tags.addAll(tags)

        // The selected page and the strip's horizontal scroll are saved before replacing the tags
        // and restored afterwards, so the user's tab and strip position are kept across a refresh.
        val current = viewPager.currentItem
        val scrollX = tabLayout.scrollX
        adapter.replaceTags(tags)
        applyTabMargins()
        tabLayout.getTabAt(current)?.select()
        tabLayout.scrollX = scrollX
    }

    override fun showError(tagId: String) {
        // Finds the first tab whose tag has this id; check throws IllegalStateException when no
        // tab has it.
        val position = adapter.items!!.indexOfFirst { it.tagId == tagId }
        check(value = position >= 0) {
            "Tag $tagId is not associated to a tab."
        }

        // Selecting the tab also moves the pager to that page through the mediator.
        tabLayout.getTabAt(position)!!.select()
    }

    /**
     * Gives every tab tagMargin on both sides and none above or below; with tagMargin 12, each tab
     * gets 12 px left and right.
     */
    private fun applyTabMargins() {
        for (i in 0 until tabLayout.tabCount) {
            // The tab views live inside the TabLayout's first child.
            val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val tabLayoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
            tabLayoutParams.setMargins(tagMargin, 0, tagMargin, 0)
        }
    }

    /**
     * Runs on first use of presenter, which is onStart, and reads its dependencies from the
     * app-wide graph.
     */
    private fun createPresenter(): ExploreCellPresenter {
        val graph = FlowApp.graph
        return HomeExplorePresenter(
            graph.catalogRepository,
            graph.metricsProvider,
            graph.favoriteRepository,
            graph.soundScapeFileStore,
            graph.contentDownloader,
            graph.stringManager,
            graph.networkConnectionCardBroadcaster,
            graph.analyticsEvents
        )
    }
}
