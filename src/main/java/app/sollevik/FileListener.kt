package app.sollevik

import java.io.File

/** Fetches the dynamic configuration into the given zip file. */
interface FileListener {
    fun accept(zipFile: File)
}
