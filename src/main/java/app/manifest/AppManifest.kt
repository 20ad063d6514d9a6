package app.manifest

/**
 * What the app tells the configuration server and the performance tracking about itself: its
 * version, the SDK version, the installation, the device's locale and screen size, each placement's
 * requirements and the app's capabilities.
 */
data class AppManifest(
    val appVersion: String,
    val dsSdkVersion: String,
    val installationId: String,
    val locale: String,
    val qualifierScreenSizeCategory: String,
    val placementRequirements: Map<String, Set<String>>,
    val capabilities: Set<String>,
)
