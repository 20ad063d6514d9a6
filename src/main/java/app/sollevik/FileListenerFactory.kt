package app.sollevik

import app.torrelio.TorreLio

/** Builds the configuration download of the dynamic-screen sync from the SDK's services. */
class FileListenerFactory {
    fun create(): FileListener = SolleVikSync(
        TorreLio.sharedBaseConfig(),
        TorreLio.sharedPageStore(),
        TorreLio.sharedEventTracker(),
        TorreLio.sharedMobileServicesDelegate(),
        TorreLio.sharedScreenHost(),
        TorreLio.sharedTimer(),
        TorreLio.sharedTutorial(),
    )
}
