package catalog

import com.ralvalor.flow.app.FlowApp
import dynamic.FromStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubbackend.StubBackend

/** The catalog behind A3/A4: the start fetches the server's newer catalog once a day, and the next catalog read uses it. */
@RunWith(RobolectricTestRunner::class)
class CatalogUpdaterTest {

    @Test
    fun theNewerCatalogIsFetchedAtTheStartOnceADayAndReadInstead() {
        val backend = StubBackend.start()
        FromStart.home(ms = 0)
        val graph = FlowApp.graph
        val end = System.currentTimeMillis() + 10_000
        while (graph.catalogStatusProvider.status.value != CatalogStatusProvider.InitStatus.INITIALIZED && System.currentTimeMillis() < end) {
            FromStart.idle()
            Thread.sleep(20)
        }
        assertEquals(CatalogStatusProvider.InitStatus.INITIALIZED, graph.catalogStatusProvider.status.value)
        assertTrue(CatalogFactory().createRepository().isSoundScapeAvailable("sleep_4"))

        // Fetched today: the next start is ready at once and asks the server nothing
        val fetched = backend.received("/media/catalog.json").size
        assertEquals(1, fetched)
        val next = CatalogStatusFactory().create()
        next.initialize()
        assertEquals(CatalogStatusProvider.InitStatus.INITIALIZED, next.status.value)
        assertEquals(fetched, backend.received("/media/catalog.json").size)
    }
}
