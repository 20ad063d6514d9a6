package com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file

import androidx.annotation.Keep
import dynamic.config.DynamicConfiguration
import java.io.File

/**
 * Allow to handle, load and store the dynamic configuration data from a Json file
 */
internal interface DynamicConfigurationSynchronizationStorageFile {
    /**
     * Outcome of load(). Load errors are returned as a value instead of thrown, so callers must
     * handle Failure.
     */
    sealed class Result {

        data class Success(val dynamicConfiguration: DynamicConfiguration) : Result()

        /**
         * The exception is always a DynamicConfigurationLoadException subtype: a missing folder or
         * a parsing error.
         */
        data class Failure(val exception: DynamicConfigurationLoadException) : Result()
    }

    /**
     * Extract the zip file into the dynamic configuration folder.
     * @return true or false depends if the extract is successful or not.
     */
    fun extractZip(): Boolean

    /**
     * Get the zip file of the dynamic configuration.
     */
    fun getZipFile(): File

    /**
     * Clear the root folder from dynamic configuration data
     */
    fun clear()

    /**
     * Load the local configuration.
     * @return The dynamic configuration.
     */
    fun load(): Result

    /**
     * Get an already loaded dynamic configuration.
     * @return The dynamic configuration.
     */
    fun getDynamicConfiguration(): DynamicConfiguration?

    /** Base exception for dynamic configuration load. */
    @Keep
    abstract class DynamicConfigurationLoadException(
        message: String? = null,
        cause: Throwable? = null
    ) : Exception(message, cause)

    /**
     * Dynamic configuration folder does not exist exception.
     */
    @Keep
    class DynamicConfigurationFolderDoesNotExistException : DynamicConfigurationLoadException()

    /** Exception for json parsing errors. */
    @Keep
    class DynamicConfigurationParsingException(
        message: String? = null,
        cause: Throwable? = null
    ) : DynamicConfigurationLoadException(message, cause)
}
