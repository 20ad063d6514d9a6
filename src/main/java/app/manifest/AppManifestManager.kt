package app.manifest

interface AppManifestManager {
    /** Read afresh on each access, so a locale change shows in the next request. */
    val appManifest: AppManifest
}
