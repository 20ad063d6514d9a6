/*
 * Builds the rows of the explore screen and pushes them to the attached view. The rows are one per
 * catalog tag, plus a favorites row and an offline row. attachView registers five listeners:
 * premium, the favorites LiveData, sound scape deletion, downloads and network. Four of them
 * trigger updateScreen. updateScreen rebuilds the whole row list through buildTagCells, stores it
 * in exploreTagCells and hands it to showCells. detachView removes the same listener instances,
 * and it must be paired with every attachView, because updateScreen uses view!!.
 */
package com.ralvalor.flow.home_explore

import app.analytics3.AnalyticsEvents
import androidx.lifecycle.Observer
import catalog.CatalogRepository
import catalog.PlaylistEntry
import catalog.TagItemSoundScape
import com.ralvalor.flow.R
import app.download.CachedStatus
import app.download.ContentDownloader
import app.download.DownloadStatus
import app.explore.ExploreCellPresenter
import app.explore.ExploreItemBase
import app.explore.ExploreTagView2
import app.explore.ExploreTag
import app.explore.PlaylistTagCell
import app.explore.ShowAllItem
import app.explore.SoundScapeTagCell
import app.favorite.FavoriteRepository
import app.favorite.FavoriteType
import network.NetworkConnectionCardBroadcaster
import app.premium.PremiumManager
import app.soundscape.files.SoundScapeFileStore
import strings.StringManager
import mvp.BasePresenter

class HomeExplorePresenter(
    private val catalogRepository: CatalogRepository,
    private val premiumUserManager: PremiumManager,
    private val favoritesRepository: FavoriteRepository,
    private val soundScapeFileManager: SoundScapeFileStore,
    private val contentDownloader: ContentDownloader,
    private val stringManager: StringManager,
    private val networkConnectionCardBroadcaster: NetworkConnectionCardBroadcaster,
    private val analyticsEventSender: AnalyticsEvents,
) : BasePresenter<ExploreTagView2>(), ExploreCellPresenter {

    /**
     * One instance is kept so that removeListener in detachView gets the same object that
     * addListener registered.
     */
    private val premiumListener: PremiumManager.PremiumListener = createPremiumListener()

    /**
     * The lazy delegate yields one observer, so removeObserver in detachView matches the one passed
     * to observeForever.
     */
    private val favoritesObserver: Observer<List<FavoriteRepository.Favorite>> by lazy { createFavoritesObserver() }

    /**
     * Lazy like the other listeners, so the same instance is added in attachView and removed in
     * detachView.
     */
    private val contentDownloadListener: ContentDownloader.DownloadListener by lazy { createContentDownloadListener() }

    private val soundScapeListener: SoundScapeFileStore.DeletionListener by lazy { createSoundScapeListener() }

    /**
     * Network availability does not rebuild the rows; it only re-runs the downloads-card check in
     * resetDownloadsSelection.
     */
    private val connectionListener: NetworkConnectionCardBroadcaster.NetworkConnectionListener by lazy { createConnectionListener() }

    /**
     * Cleared and refilled on every updateScreen, so it only ever holds the latest build;
     * showCells receives this same list object.
     */
    private val exploreTagCells = ArrayList<ExploreTag>()

    /**
     * Unregisters each listener that attachView added, so no later callback reaches updateScreen
     * or resetDownloadsSelection, which both dereference view!!.
     */
    override fun detachView(screen: ExploreTagView2) {
        super.detachView(screen)
        premiumUserManager.removeListener(premiumListener)
        favoritesRepository.observeAll().removeObserver(favoritesObserver)
        soundScapeFileManager.removeDeletionListener(soundScapeListener)
        contentDownloader.removeListener(contentDownloadListener)
        networkConnectionCardBroadcaster.removeListener(connectionListener)
    }

    /**
     * Only reports the tag id to analytics; the rows are not rebuilt.
     */
    override fun onTagLoaded(exploreTagCell: ExploreTag) {
        analyticsEventSender.onTagSelected(exploreTagCell.tagId)
    }

    override fun attachView(screen: ExploreTagView2) {
        // Runs before any registration, because observeForever below can call updateScreen at
        // once, and that needs view.
        super.attachView(screen)
        premiumUserManager.addListener(premiumListener)
        // observeForever is not tied to a lifecycle, so the removal in detachView is what stops
        // updates. If the LiveData already holds a value, it is delivered right away and triggers
        // updateScreen.
        favoritesRepository.observeAll().observeForever(favoritesObserver)
        soundScapeFileManager.addDeletionListener(soundScapeListener)
        contentDownloader.addListener(contentDownloadListener)
        networkConnectionCardBroadcaster.addListener(connectionListener)
        // refreshTags only calls updateScreen, so when the favorites LiveData already held a value
        // the rows are built twice during attach.
        refreshTags()
        resetDownloadsSelection()
    }

    private fun createConnectionListener(): NetworkConnectionCardBroadcaster.NetworkConnectionListener {
        return object : NetworkConnectionCardBroadcaster.NetworkConnectionListener {
            override fun onNetworkAvailable() {
                resetDownloadsSelection()
            }
        }
    }

    private fun createSoundScapeListener(): SoundScapeFileStore.DeletionListener {
        return object : SoundScapeFileStore.DeletionListener {
            override fun onSoundScapeDeleted(soundScapeId: String) {
                updateScreen()
            }
        }
    }

    private fun createPremiumListener(): PremiumManager.PremiumListener {
        return object : PremiumManager.PremiumListener {
            override fun onPremiumChanged() {
                updateScreen()
            }
        }
    }

    private fun createContentDownloadListener(): ContentDownloader.DownloadListener {
        return object : ContentDownloader.DownloadListener {
            override fun onStatusChanged(
                request: ContentDownloader.DownloadRequest,
                status: DownloadStatus
            ) {
                // Progress or other non-cached statuses are ignored; only a finished download
                // changes what the offline row shows.
                if (status is CachedStatus) {
                    // Refresh UI if content has been downloaded
                    updateScreen()
                }
            }
        }
    }

    private fun createFavoritesObserver(): Observer<List<FavoriteRepository.Favorite>> = Observer {
        updateScreen()
    }

    private fun refreshTags() {
        val state = this@HomeExplorePresenter

        state.updateScreen()
    }

    /**
     * Every trigger (premium change, favorites change, deletion, completed download, attach)
     * rebuilds all rows from scratch rather than patching one row.
     */
    private fun updateScreen() {
        // Refresh UI
        val state = this@HomeExplorePresenter
        state.exploreTagCells.clear()
        state.exploreTagCells.addAll(state.buildTagCells())
        // view!! throws when no screen is attached, so this must only run between attachView and
        // detachView.
        view!!.showCells(state.exploreTagCells)
    }

    /**
     * Resulting order: catalog tags in catalog order, with the favorites row at index 1 (index 0
     * when the catalog has no tags) and the offline row last. Example: catalog tags A, B, C give
     * A, favorite, B, C, offline.
     */
    private fun buildTagCells(): List<ExploreTag> {
        // Build one cell tag for each catalog tag
        val cellTags = ArrayList<ExploreTag>()
        val exploreTags = loadExploreTags()
        for (tag in exploreTags) {
            // Generate the corresponding cells
            val cells = ArrayList<Any>()
            val catalogItems = tag.tagItems
            val tagItemCells = ArrayList<ExploreItemBase>()
            for (catalogItem in catalogItems) {
                val item = catalogItem
                // Every item is a PlaylistEntry or a TagItemSoundScape; any other type throws
                // ClassCastException here.
                val cell = when (item) {
                    is PlaylistEntry -> PlaylistTagCell(item)
                    else -> SoundScapeTagCell(item as TagItemSoundScape)
                }
                tagItemCells.add(cell)
            }
            // Premium is read once per tag, so the same build uses one value throughout. Example
            // without Premium: 6 items give items 1–4, Show all, then items 5–6 (7 cells); 3 items
            // give the 3 items plus Show all; 0 items give Show all alone.
            val tagCell = if (premiumUserManager.isPremium()) {
                // Premium: every item, no "Show all"
                cells.addAll(tagItemCells)
                ExploreTag(tag.id, tag.title, cells)
            } else {
                // Without Premium
                if (tagItemCells.isEmpty()) {
                    // Only a "Show all" for tags with no items
                    cells.add(ShowAllItem())
                    ExploreTag(tag.id, tag.title, cells)
                } else if (tagItemCells.size <= 4) {
                    // Add the items and a "Show all"
                    cells.addAll(tagItemCells)
                    cells.add(ShowAllItem())
                    ExploreTag(tag.id, tag.title, cells)
                } else {
                    // Add 4 items, a "Show all", and the others
                    val tagItemsTop = tagItemCells.subList(0, 4)
                    cells.addAll(tagItemsTop)
                    cells.add(ShowAllItem())
                    val tagItemsBottom = tagItemCells.subList(4, tagItemCells.size)
                    cells.addAll(tagItemsBottom)
                    ExploreTag(tag.id, tag.title, cells)
                }
            }
            cellTags.add(tagCell)
        }

        // Add specific tags with favorites content : favorites & downloads
        val favoritesCells = loadPlaylistTags()
        // A plain add(0, …) would also work on an empty list, but index 1 on an empty list would
        // throw IndexOutOfBoundsException, hence the check.
        cellTags.add(
            if (cellTags.isEmpty()) 0 else 1,
            ExploreTag(
                "favorite",
                stringManager.getString(R.string.discover__tag__favorite_name),
                favoritesCells
            )
        )
        val downloadsCells = loadOfflineTags()
        cellTags.add(
            ExploreTag(
                "offline",
                stringManager.getString(R.string.discover__tag__offline_name),
                downloadsCells
            )
        )
        return cellTags
    }

    /**
     * Copies id, name and items from each catalog tag. Item types are not checked here;
     * buildTagCells casts them.
     */
    private fun loadExploreTags(): List<ExploreTagView.Model> {
        // Load the tags from the catalog
        val exploreTags = catalogRepository.getTags()
        return exploreTags.map {
            ExploreTagView.Model(
                id = it.id,
                title = it.name,
                tagItems = it.items,
            )
        }
    }

    /**
     * value!! throws if the favorites LiveData has not received a value yet. The when is
     * exhaustive over both FavoriteType cases and needs no else.
     */
    private fun loadPlaylistTags(): List<ExploreItemBase> {
        // Favorites, most recent first
        return favoritesRepository.observeAll().value!!
            .sortedWith(FavoriteDateComparator())
            .map { favorite ->
                when (favorite.type) {
                    FavoriteType.PLAYLIST -> {
                        // Get the playlist entry
                        PlaylistTagCell(PlaylistEntry(catalogRepository.getPlaylist(favorite.id)))
                    }
                    FavoriteType.SOUNDSCAPE -> {
                        val soundScape = catalogRepository.getSoundScape(favorite.id)
                        val tagItem = TagItemSoundScape(soundScape, "favorite")
                        SoundScapeTagCell(tagItem)
                    }
                }
            }
    }

    /**
     * Each stored file name is passed to findSoundScape as the lookup key. The result has one cell
     * per file in the store's order, unsorted.
     */
    private fun loadOfflineTags(): List<SoundScapeTagCell> {
        return soundScapeFileManager.getFileNames()
            .map { catalogRepository.findSoundScape(it) }
            .map { TagItemSoundScape(it, "offline") }
            .map { SoundScapeTagCell(it) }
    }

    /**
     * Called on attach and whenever the network becomes available. After the card is hidden, later
     * calls return early until the card is displayed again.
     */
    private fun resetDownloadsSelection() {
        // Only acts while the library downloads card is displayed
        val state = this@HomeExplorePresenter

        val type = NetworkConnectionCardBroadcaster.CardType.LIBRARY_DOWNLOADS_SELECTION
        if (!state.networkConnectionCardBroadcaster.isDisplayed(type)) {
            // Card is not displayed
            return
        }
        // Point the screen at the "offline" tag
        state.view!!.showError("offline")
        // Hide the card
        state.networkConnectionCardBroadcaster.hide(type)
    }

    /**
     * Sorts descending by timestampMs, for example 200 before 100. Equal timestamps compare as 0,
     * and sortedWith is stable, so they keep their repository order.
     */
    private class FavoriteDateComparator : Comparator<FavoriteRepository.Favorite> {
        override fun compare(o1: FavoriteRepository.Favorite, o2: FavoriteRepository.Favorite): Int {
            return compareValues(o2.timestampMs, o1.timestampMs)
        }
    }

    companion object
}
