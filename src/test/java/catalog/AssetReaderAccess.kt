/*
 * Builds a CatalogRepository2 for tests over a path provider rooted wherever the caller chooses;
 * by default the root is a test-root folder under the app's files directory.
 */
package catalog

import android.content.Context
import app.soundscape.files.SoundScapeFileUriProvider
import java.io.File

/** The catalog for tests: the one downloaded under root if any, else the shipped one. */
object AssetReaderAccess {
    fun shippedCatalog(context: Context, root: String = File(context.filesDir, "test-root").path): CatalogRepository {
        // Every path hangs off root, so soundscape files become root/soundscapes/<name>.opus,
        // while download paths are returned unchanged.
        val paths = object : SoundScapeFileUriProvider {
            override fun getRootPath() = root
            override fun getTempPath() = "$root/tmp"
            override fun getSoundScapesDirectory() = "$root/soundscapes"
            override fun getFilePath(filename: String) = "$root/soundscapes/$filename.opus"
            override fun getDownloadPath(filename: String) = filename
        }
        return CatalogRepository2(CatalogParser2(HexColorResolver()), paths, AssetFileReader(context))
    }
}
