package app.sdkversion

/** The dynamic-screen SDK's version, sent to the configuration server and the trackers. */
interface SdkVersionManager {
    val sdkVersionName: String
}

class SdkVersionManagerFactory {
    fun create(): SdkVersionManager = object : SdkVersionManager {
        override val sdkVersionName = "3.03.01"
    }
}
