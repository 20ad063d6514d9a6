/*
 * Runs the theme-screen presenter against two hand-written fakes. The fake config has a banner
 * title set per test, and its fetched() marks it initialized and calls its listeners. The fake
 * screen records what the presenter sets. The presenter must disable the button when attached
 * before initialization, show the title and background color after the fetch, and remove its
 * listener on detach.
 */
package app.theme

import app.config.remote.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test

/** R8: the banner shows the remote-config message once the config is initialized, and only a non-empty one. */
class BannerMessageTest {

    /**
     * Only the banner config, initialization state and listeners matter here; every other method
     * gives a fixed empty or zero answer.
     */
    private class Config(var title: String) : RemoteConfig {
        var initialized = false
        val listeners = mutableListOf<RemoteConfig.RemoteConfigListener>()
        override fun initialize() {}
        override fun isInitialized() = initialized
        override fun getConfigValues(): Map<String, Any> = emptyMap()
        override fun getFeedbackUrl() = ""
        override fun getFeedbackResponseUrl() = ""
        override fun getBannerConfig() = RemoteConfig.BannerConfig(title, 0xFF112233.toInt(), 0xFFFFFFFF.toInt())
        override fun getLevelComputationLnBase() = 0.0
        override fun getLevelComputationExpFactor() = 0.0
        override fun addListener(listener: RemoteConfig.RemoteConfigListener) { listeners += listener }
        override fun removeListener(listener: RemoteConfig.RemoteConfigListener) { listeners -= listener }
        /**
         * Listeners are copied before notifying, so a listener that removes itself inside
         * onInitialized does not change the list during iteration.
         */
        fun fetched() { initialized = true; listeners.toList().forEach { it.onInitialized() } }
    }

    private class Banner : ThemeScreen {
        /**
         * Stays null until setButtonEnabled is called, so asserting false proves the presenter
         * made the call rather than leaving a default.
         */
        var shown: Boolean? = null
        var shownTitle = ""
        var background = 0
        override fun setButtonEnabled(enabled: Boolean) { shown = enabled }
        override fun setIconColor(color: Int) {}
        override fun setTitle(title: String) { shownTitle = title }
        override fun setBackgroundColor(color: Int) { background = color }
    }

    @Test
    fun theBannerAppearsWhenTheFetchedConfigHasAMessage() {
        val config = Config("Sleep sounds are here")
        val banner = Banner()
        val presenter = ThemeScreenPresenter(config)

        presenter.attachView(banner)
        assertEquals(false, banner.shown)

        config.fetched()
        assertEquals(true, banner.shown)
        assertEquals("Sleep sounds are here", banner.shownTitle)
        assertEquals(0xFF112233.toInt(), banner.background)

        presenter.detachView(banner)
        // An empty list proves detachView unregistered the presenter, so a detached screen gets no
        // later config callbacks.
        assertEquals(0, config.listeners.size)
    }

    @Test
    fun anEmptyMessageKeepsTheBannerHidden() {
        val config = Config("")
        val banner = Banner()
        ThemeScreenPresenter(config).attachView(banner)
        config.fetched()
        assertEquals(false, banner.shown)
    }
}
