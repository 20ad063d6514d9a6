/*
 * Builds the storage of the downloaded configuration from the injected clock, files folder, SDK
 * version source and zip extractor.
 */
package app.storagefile

import app.archive.ZipExtractor
import app.config.parser.FileLoaderFactory
import app.debug.TimeSource
import app.sdkversion.SdkVersionManager
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFileImpl
import java.io.File

/** Builds the storage of the downloaded configuration under the app's files folder. */
internal class DynamicConfigurationSynchronizationStorageFileFactory(
    private val debugManager: TimeSource,
    private val filesDir: File,
    private val sdkVersionManager: SdkVersionManager,
    private val zipExtractor: ZipExtractor,
) {
    /**
     * Every call makes a new storage and a new file loader, so callers needing one shared storage
     * must keep the first.
     */
    fun create(): DynamicConfigurationSynchronizationStorageFile =
        DynamicConfigurationSynchronizationStorageFileImpl(
            debugManager, filesDir, FileLoaderFactory().create(), sdkVersionManager, zipExtractor
        )
}
