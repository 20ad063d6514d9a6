package app.filesystem

import android.net.Uri

/**
 * Puts a file at a path: moves one that is on disk, or copies one that a content URI names.
 * Each returns whether the file is now at the output path.
 */
interface LinkMatcher {

    fun matches(inputFilePath: String, outputFilePath: String): Boolean

    fun matchesUri(inputExternalStorageFileUri: Uri, outputFilePath: String): Boolean
}
