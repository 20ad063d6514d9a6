/*
 * Keeps the ordered list of quick starts for the user's current objective and records in
 * SharedPreferences which quick starts were used recently and which playlist is the main one for
 * each. rebuildQuickStarts runs at construction, whenever the user profile store reports a change,
 * and whenever a non-null current quick start is set, right after its id is moved to the front of
 * the stored history. The playlist accessors need currentQuickStart to be set first and throw
 * IllegalStateException otherwise.
 */
package quickstart

import android.content.SharedPreferences
import app.goals.UserProfileStore
import catalog.CatalogRepository
import catalog.Objective.Companion.toObjective
import catalog.QuickStart
import playlist.Playlist

class QuickStartManager2(
    private val catalogRepository: CatalogRepository,
    private val userProfileRepository: UserProfileStore,
    private val sharedPreferences: SharedPreferences,
) : QuickStartManager {

    /**
     * Setting null changes neither the stored history nor the list.
     */
    override var currentQuickStart: QuickStart? = null
        set(value) {
            field = value
            if (value != null) {
                // Moves the selected quick start to the front of the recently used ids
                val usedQuickStartIds = (sharedPreferences.getString(
                    KEY_USED_QUICK_STARTS_PREFERENCES,
                    null
                )?.split(",") ?: listOf())
                    .toMutableList()
                    .apply {
                        remove(value.id)
                        add(0, value.id)
                    }.joinToString(separator = ",")
                sharedPreferences.edit().putString(KEY_USED_QUICK_STARTS_PREFERENCES, usedQuickStartIds).apply()
                rebuildQuickStarts()
            }
        }

    /**
     * A linked set keeps insertion order and ignores repeats, so used quick starts added first are
     * not added again when the full list is appended.
     */
    private val quickStartSet = linkedSetOf<QuickStart>()

    private val profileListener = object : UserProfileStore.ChangeListener {
        override fun onChanged() {
            rebuildQuickStarts()
        }
    }

    override val playlists: List<Playlist>
        get() = checkNotNull(currentQuickStart) { NO_CURRENT_QUICK_START_MESSAGE }.playlists

    /**
     * The list is built before the listener is registered, so it is filled before any change
     * notification or getQuickStarts call.
     */
    init {
        rebuildQuickStarts()
        userProfileRepository.addChangeListener(profileListener)
    }

    override fun getQuickStarts() = quickStartSet.toList()


    override fun setMainPlaylistId(playlistId: String) {
        checkNotNull(currentQuickStart) { NO_CURRENT_QUICK_START_MESSAGE }.also {
            sharedPreferences
                .edit()
                .putString(KEY_QUICK_START_MAIN_PLAYLIST + it.id, playlistId)
                .apply()
        }
    }

    override fun getMainPlaylist(): Playlist =
        checkNotNull(currentQuickStart) { NO_CURRENT_QUICK_START_MESSAGE }.let { currentQuickStart ->
            val mainPlaylistId = sharedPreferences.getString(
                KEY_QUICK_START_MAIN_PLAYLIST + currentQuickStart.id,
                currentQuickStart.playlists.first().id
            )
            currentQuickStart.playlists.first { it.id == mainPlaylistId }
        }

    // Recently used quick starts of the current objective come first, then the rest in catalog order
    private fun rebuildQuickStarts() {
        val catalog = catalogRepository.getQuickTherapy()
        val profile = userProfileRepository.getItems()
        // The objective comes from the first profile item; first throws on an empty profile, and
        // getValue throws if the catalog has no order for that objective.
        val objective = profile.first().toDomainType().toObjective()
        val quickStartIds = catalog.quickStartOrder.getValue(objective)
        val allQuickStarts = catalog.quickStarts
        // The catalog order lists objective values: an order of [x, y] puts every quick start of
        // x, in catalog order, before those of y.
        val quickStartsForCurrentObjective = quickStartIds.flatMap { id ->
            allQuickStarts.filter { it.objective == id }
        }

        val usedQuickStartIds = sharedPreferences.getString(KEY_USED_QUICK_STARTS_PREFERENCES, null)?.split(",")
            ?: listOf()
        val quickStartIdsFromThisObjective = quickStartsForCurrentObjective.map { it.id }
        // History ids from other objectives are skipped here but remain in the stored string.
        val usedIds = usedQuickStartIds
            .filter { usedId -> usedId in quickStartIdsFromThisObjective }

        quickStartSet.clear()
        // With quick starts [A, B, C] and history "C,Z,A", Z is dropped, C and A are added first,
        // then B.
        usedIds.forEach { quickStartSet.add(quickStartsForCurrentObjective.first { quick -> quick.id == it }) }
        quickStartSet.addAll(quickStartsForCurrentObjective)
    }

    companion object {
        private const val KEY_USED_QUICK_STARTS_PREFERENCES = "used_quick_starts.key"
        private const val KEY_QUICK_START_MAIN_PLAYLIST = "quick_start_main_playlist.key."
        private const val NO_CURRENT_QUICK_START_MESSAGE =
            "You must have called \"setCurrentQuickStart\" before to call this method"
    }
}
