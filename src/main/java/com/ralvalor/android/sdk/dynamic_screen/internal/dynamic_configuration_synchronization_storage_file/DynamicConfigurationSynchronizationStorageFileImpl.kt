/*
 * Stores the dynamic configuration under one root folder in the app's internal files directory. A
 * zip sits at the root, extractZip unpacks it into a configuration subfolder, and load parses the
 * JSON file there through the FileLoader. A successful load caches the result, which
 * getDynamicConfiguration then returns without touching disk. clear deletes the whole root folder,
 * zip included, and resets that cache. A parsing failure also wipes the stored files.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file

import app.archive.ZipExtractor
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile.Result
import dynamic.config.DynamicConfiguration
import app.debug.TimeSource
import app.config.parser.FileLoader
import app.sdkversion.SdkVersionManager
import java.io.File
import java.io.IOException

internal class DynamicConfigurationSynchronizationStorageFileImpl(
    private val debugManager: TimeSource,
    private val internalStorageApplicationFilesDir: File,
    private val dynamicConfigurationParserManager: FileLoader,
    private val sdkVersionManager: SdkVersionManager,
    private val zipManager: ZipExtractor
) : DynamicConfigurationSynchronizationStorageFile {

    /**
     * Resulting layout: filesDir/dynamic_screen_configuration/ holds ds3_dynamic_configuration.zip
     * and the extracted ds3_dynamic_configuration/ folder, and load parses the
     * ds3_dynamic_configuration.json inside that folder.
     */
    companion object {
        private const val DYNAMIC_CONFIGURATION_ROOT_FOLDER_NAME = "dynamic_screen_configuration"
        private const val DYNAMIC_CONFIGURATION_FOLDER_NAME = "ds3_dynamic_configuration"
        private const val DYNAMIC_CONFIGURATION_FILE_NAME = "ds3_dynamic_configuration.json"
        private const val DYNAMIC_CONFIGURATION_ZIP_FILE_NAME = "ds3_dynamic_configuration.zip"
    }

    /** Cache current configuration to avoid reloading from file. */
    private var cachedConfiguration: DynamicConfiguration? = null

    /**
     * Debug dynamic configuration. None is provided, so this always returns null.
     */
    private fun loadDebugConfiguration(): DynamicConfiguration? =
        if (debugManager.debugParams.getDebugOverride() != null) {
            null
        } else {
            null
        }

    /** Get the folder into which the configuration zip is extracted. */
    private fun getConfigurationDir(): File =
        File(getRootFolder(), DYNAMIC_CONFIGURATION_FOLDER_NAME)

    /**
     * Recreates the root folder on every access if it is missing, so callers such as getZipFile
     * get a path whose parent directory exists.
     */
    private fun getRootFolder(): File =
        File(internalStorageApplicationFilesDir, DYNAMIC_CONFIGURATION_ROOT_FOLDER_NAME)
            .also { rootFolder ->
                if (!rootFolder.exists()) {
                    rootFolder.mkdirs()
                }
            }

    override fun getDynamicConfiguration(): DynamicConfiguration? = cachedConfiguration

    /**
     * Extract the zip file into the dynamic configuration folder.
     * @return true or false depends if the extract is successful or not.
     */
    override fun extractZip(): Boolean {
        // Only IOException becomes false; any other exception from the extractor propagates to the
        // caller.
        return try {
            zipManager.extract(getZipFile(), getConfigurationDir())
        } catch (ioExcp: IOException) {
            false
        }
    }

    /**
     * Get the zip file of the dynamic configuration.
     */
    override fun getZipFile(): File {
        return File(getRootFolder(), DYNAMIC_CONFIGURATION_ZIP_FILE_NAME)
    }

    /**
     * getRootFolder first creates the folder if absent, so exists() is normally true and even a
     * freshly made empty folder gets deleted.
     */
    override fun clear() {
        (getRootFolder())
            .apply {
                if (exists()) {
                    // If deletion fails, check throws IllegalStateException and the cache reset
                    // below is skipped, leaving the old configuration cached.
                    check(deleteRecursively()) {
                        "Delete rootFolder failed. ${canonicalPath}"
                    }
                }
            }

        cachedConfiguration = null
    }

    /**
     * Load the local configuration.
     * @return The dynamic configuration.
     */
    override fun load(): Result =
        loadDebugConfiguration()?.apply {
            cachedConfiguration = this
        }?.let { configuration ->
            Result.Success(configuration)
        } ?: run {
            // Both branches of loadDebugConfiguration yield null, so load always reaches this
            // file-based path.
            val storageFolder = getConfigurationDir()
            if (storageFolder.exists()) {
                try {
                    // Any exception from reading or parsing lands in the catch below, including a
                    // missing JSON file inside an existing folder.
                    val configuration = dynamicConfigurationParserManager.load(File(storageFolder, DYNAMIC_CONFIGURATION_FILE_NAME))

                    // Save in [cachedConfiguration] for next usage.
                    cachedConfiguration = configuration

                    Result.Success(configuration)
                } catch (error: Exception) {
                    // On error, clear any existing files.
                    clear()

                    // The original error is kept as the cause and its message is reused. clear()
                    // runs first, and if deletion fails it throws instead of this Failure being
                    // returned.
                    Result.Failure(
                        DynamicConfigurationSynchronizationStorageFile.DynamicConfigurationParsingException(
                            error.message,
                            error
                        )
                    )
                }
            } else {
                // A missing folder means nothing has been extracted yet, so the files and the
                // cache are left as they are.
                Result.Failure(
                    DynamicConfigurationSynchronizationStorageFile.DynamicConfigurationFolderDoesNotExistException()
                )
            }
        }

}
