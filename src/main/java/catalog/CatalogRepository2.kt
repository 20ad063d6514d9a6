package catalog

import app.soundscape.files.SoundScapeFileUriProvider
import org.json.JSONObject
import playlist.Playlist
import java.io.File
import java.io.IOException

/**
 * Reads the catalog once, on the first query: the file the updater downloaded under the root path when there
 * is one, else the catalog shipped in the assets. Then it serves the queries from indexes by id.
 */
class CatalogRepository2(
    private val parser: CatalogParser,
    private val fileUriProvider: SoundScapeFileUriProvider,
    private val assetReader: AssetReader
) : CatalogRepository {

    interface AssetReader {
        @Throws(IOException::class)
        fun readAssetFile(assetsFilePath: String): String
    }

    private val catalog: Catalog by lazy { parser.parse(JSONObject(readCatalogJson())) }
    private val soundScapesById by lazy { catalog.soundScapes.associateBy { it.id } }
    private val soundScapesByFileName by lazy { catalog.soundScapes.associateBy { it.fileName } }
    private val playlistsById by lazy { catalog.playlists.associateBy { it.id } }
    private val tagsById by lazy { catalog.tags.associateBy { it.id } }

    private fun readCatalogJson(): String {
        val downloaded = File(fileUriProvider.rootPath, CATALOG_FILE_NAME)
        return if (downloaded.isFile) downloaded.readText() else assetReader.readAssetFile(CATALOG_FILE_NAME)
    }

    override fun getPlaylist(playlistId: String): Playlist =
        playlistsById[playlistId] ?: throw NoSuchElementException("Unknown playlist id $playlistId")

    override fun getPlaylists(): List<Playlist> = catalog.playlists

    override fun getPlaylistsFor(objective: Objective): List<Playlist> = catalog.playlists.filter { it.objective == objective }

    override fun getTag(tagId: String): Tag = tagsById[tagId] ?: throw NoSuchElementException("Unknown tag id $tagId")

    override fun getTags(): List<Tag> = catalog.tags

    /** A playlist is unlocked for listing when the catalog holds it. */
    override fun isPlaylistUnlocked(playlistId: String): Boolean = playlistsById.containsKey(playlistId)

    override fun getSoundScapesFor(objective: Objective): List<SoundScape> = catalog.soundScapesByObjective[objective].orEmpty()

    /** Looks a soundscape up by its id, or else by its file name; null when neither matches. */
    override fun findSoundScape(soundScapeId: String): SoundScape? =
        soundScapesById[soundScapeId] ?: soundScapesByFileName[soundScapeId]

    override fun getSoundScape(soundScapeId: String): SoundScape =
        soundScapesById[soundScapeId] ?: throw NoSuchElementException("Unknown soundscape id $soundScapeId")

    override fun getSoundScapeByFileName(fileName: String): SoundScape =
        soundScapesByFileName[fileName] ?: throw NoSuchElementException("Unknown soundscape file $fileName")

    override fun isSoundScapeAvailable(soundScapeId: String): Boolean = soundScapesById.containsKey(soundScapeId)

    override fun getQuickTherapy(): QuickTherapy = catalog.quickTherapy

    override fun isQuickStartAvailable(quickStartId: String): Boolean =
        catalog.quickTherapy.quickStarts.any { it.id == quickStartId }

    companion object {
        /** The catalog's name both in the assets and under the root path. */
        const val CATALOG_FILE_NAME = "catalog.json"
    }
}
