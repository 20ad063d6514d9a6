package app.garsarex

/**
 * Provides the names of the SDK formats supported by the app.
 */
class SdkFormats {

    companion object {

        // Supported format versions
        private val formatVersions = listOf(2)

        /**
         * One name per version; version 2 gives android_internal_sdk_format_2.
         */
        private val formatNames = formatVersions.map { "android_internal_sdk_format_$it" }

        fun getGarsaRexNames() = formatNames
    }
}
