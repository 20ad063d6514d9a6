/*
 * Moves or copies a file to a target path and returns whether it worked, deleting anything left at
 * the target on failure. Both entry points run the companion's write check on the target first,
 * which may create its parent directory or throw IllegalStateException. One entry point renames a
 * local file, and the other copies a content-resolver Uri stream.
 */
package app.filesystem

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class FileTransfer(private val context: Context) : LinkMatcher {

    override fun matches(inputFilePath: String, outputFilePath: String): Boolean {
        val file = File(inputFilePath)
        if (!file.exists()) {
            return false
        }
        val outputFile = File(outputFilePath).also { it.checkWritePermission() }
        val renamed = file.renameTo(outputFile)
        if (!renamed && outputFile.exists()) {
            outputFile.delete()
        }
        return renamed
    }

    override fun matchesUri(inputExternalStorageFileUri: Uri, outputFilePath: String): Boolean {
        val file = File(outputFilePath).also { it.checkWritePermission() }

        // If the resolver returns null, the output stream is never opened and the result is false.
        val copied = context.contentResolver.openInputStream(inputExternalStorageFileUri)
            ?.copyStream(file.outputStream())
            ?: false

        if (!copied && file.exists()) {
            file.delete()
        }
        return copied
    }

    private fun InputStream.copyStream(outputStream: OutputStream): Boolean {
        return try {
            // The copy uses 1024-byte chunks; only IOException becomes false, and other exceptions
            // still propagate after finally closes both streams.
            copyTo(outputStream, 1024)
            true
        } catch (e: IOException) {
            false
        } finally {
            close()
            outputStream.close()
        }
    }

    companion object WritableFileChecker {

        private fun File.checkWritePermission() {
            val parentDir = this.parentFile

            if (parentDir == null) {
                throw IllegalStateException("Do not have permission to write into $absolutePath")
            }

            if (!parentDir.exists()) {
                // This creates only the immediate parent; if that fails, canWrite below is false
                // for the missing directory and the exception is thrown.
                parentDir.mkdir()
            }

            if (!parentDir.canWrite()) {
                throw IllegalStateException("Do not have permission to write into $absolutePath")
            }
        }
    }
}
