/*
 * Tests the dynamic-configuration storage file in a temporary folder. Each test writes a zip into
 * the file the storage names, asks the storage to extract it, then loads and parses the result.
 * The first test checks the parsed id, placements and SKUs against the stub backend's served data.
 * The second checks that a configuration missing its fields fails to load and leaves nothing
 * cached.
 */
package app.storagefile

import app.archive.ZipExtractorFactory
import app.debug.TimeSource
import app.ads.DebugParams
import app.sdkversion.SdkVersionManagerFactory
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile.Result
import content.ContentSource
import dynamic.config.DynamicConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import stubbackend.DynamicConfigurationServer
import stubbackend.StubBackend
import java.io.File

class StorageFileTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Returns the time unchanged and ignores listeners, so no debug offset shifts the storage's
     * timestamps.
     */
    private val debug = object : TimeSource {
        override fun resolveTime(currentTime: Long) = currentTime
        override fun setDebugParams(debugParams: DebugParams) {}
        override fun getDebugParams() = DebugParams.createDefault()
        override fun addListener(listener: TimeSource.TimeListener) {}
        override fun removeListener(listener: TimeSource.TimeListener) {}
    }

    /**
     * Lazy creation waits until the test body runs, after the TemporaryFolder rule has created
     * folder.root; TemporaryFolder throws if its root is read before then.
     */
    private val storage by lazy {
        DynamicConfigurationSynchronizationStorageFileFactory(
            debug, folder.root, SdkVersionManagerFactory().create(), ZipExtractorFactory().create()
        ).create()
    }

    @Test
    fun theServedZipIsExtractedAndParsedIntoPageContainers() {
        // Zips the same directory the stub backend serves, so the storage sees what a download
        // would write.
        val served = File(StubBackend.DATA, "dynamic-configuration").toPath()
        storage.getZipFile().writeBytes(DynamicConfigurationServer.zip(served))

        assertTrue(storage.extractZip())
        // If load returns a Failure, this cast throws ClassCastException and the test fails at
        // this line.
        val configuration = (storage.load() as Result.Success).dynamicConfiguration

        assertEquals("flow-configuration-1", configuration.id)
        val onboarding = configuration.getPageContainerForPlacement("FLOW#application_start#onboarding")
            as DynamicConfiguration.PageContainerWithMovingPages
        assertEquals(2, onboarding.movingPages.size)
        assertTrue((onboarding.movingPages[0].pageLayoutContent as ContentSource.FileContent).content.contains("interest_selection"))
        val store = configuration.getPageContainerForPlacement("FLOW#quick_start#store") as DynamicConfiguration.SinglePageContainer
        assertEquals(setOf("flow_premium_yearly"), store.availableSkus)
        assertEquals(configuration, storage.getDynamicConfiguration())
    }

    @Test
    fun aBrokenConfigurationIsAParsingFailureAndIsCleared() {
        val dir = folder.newFolder("broken").toPath()
        // A JSON that holds only a uuid is still extracted, but it cannot be parsed into a
        // configuration.
        File(dir.toFile(), "ds3_dynamic_configuration.json").writeText("{\"uuid\": \"x\"}")
        storage.getZipFile().writeBytes(DynamicConfigurationServer.zip(dir))

        assertTrue(storage.extractZip())
        assertTrue(storage.load() is Result.Failure)
        assertNull(storage.getDynamicConfiguration())
        // A second load fails again, so the failed parse leaves nothing behind for it to return.
        assertTrue(storage.load() is Result.Failure)
    }
}
