/*
 * Holds a parsed dynamic configuration and resolves page containers either directly by uuid or
 * through a placement key. A placement lookup runs placement key to NavigationGraph, then to that
 * graph's rootPageContainerUuid, then to the PageContainer. Both lookups fail fast with
 * IllegalStateException from check when a key is absent instead of returning null. A PageContainer
 * is either a single page or a container with optional primary and secondary pages plus lists of
 * static and moving pages.
 */
package dynamic.config

import content.ContentSource

data class DynamicConfiguration(
    val id: String,
    val extraKeys: Map<String, String>,
    val navigationPack: NavigationPack,
    val pageContainerUuidsToPageContainer: Map<String, PageContainer>
) {

    data class Page(
        val pageUuid: String,
        val pageLayoutContent: ContentSource,
        val capabilities: Set<String>
    )

    data class NavigationGraph(
        val uuid: String,
        val rootPageContainerUuid: String,
        val requirements: List<String>,
        val capabilities: List<String>,
        val navigationTargetToPageContainerUuid: Map<String, String>
    )

    data class NavigationPack(
        val navigationPackId: String,
        val placementKeyToNavigationGraph: Map<String, NavigationGraph>
    )

    /**
     * Callers must pass only uuids present in the map; a missing one throws instead of yielding
     * null.
     */
    fun getPageContainer(pageContainerUuid: String): PageContainer {
        check(pageContainerUuid in pageContainerUuidsToPageContainer) {
            "Must contains pageContainerUuid: $pageContainerUuid"
        }
        return pageContainerUuidsToPageContainer.getValue(pageContainerUuid)
    }

    /**
     * Two checks can fail: placement "home" needs a NavigationGraph entry, and that graph's root
     * uuid, say "c1", must also exist in pageContainerUuidsToPageContainer, or getPageContainer
     * throws.
     */
    fun getPageContainerForPlacement(placementKey: String): PageContainer {
        val navigationGraphs = navigationPack.placementKeyToNavigationGraph
        check(placementKey in navigationGraphs) {
            "Must contains placementKey: $placementKey"
        }

        val navigationGraph = navigationGraphs.getValue(placementKey)
        return getPageContainer(navigationGraph.rootPageContainerUuid)
    }

    enum class Orientation {
        LANDSCAPE, PORTRAIT, BOTH;

        companion object OrientationCompanion {
            /**
             * Matching is exact and case-sensitive, so "Landscape" or " both" throws
             * IllegalStateException.
             */
            fun fromValue(value: String): Orientation {
                return when (value) {
                    "landscape" -> LANDSCAPE
                    "portrait" -> PORTRAIT
                    "both" -> BOTH
                    else -> throw IllegalStateException("Unknown orientation value: $value")
                }
            }
        }
    }

    /**
     * Being sealed, a when over PageContainer can be exhaustive with the two subclasses declared
     * in this class.
     */
    sealed class PageContainer(
        val pageContainerUuid: String,
        val orientation: Orientation,
        val availableSkus: Set<String>,
        private val editorVersion: String
    )

    class SinglePageContainer(
        pageContainerUuid: String,
        val page: Page,
        orientation: Orientation,
        availableSkus: Set<String>,
        editorVersion: String
    ) : PageContainer(pageContainerUuid, orientation, availableSkus, editorVersion)

    /**
     * Primary and secondary pages may be null, so callers must handle containers that have only
     * static or moving pages.
     */
    class PageContainerWithMovingPages(
        pageContainerUuid: String,
        val primaryPage: Page?,
        val secondaryPage: Page?,
        val staticPages: List<Page>,
        val movingPages: List<Page>,
        val animated: Boolean,
        orientation: Orientation,
        availableSkus: Set<String>,
        editorVersion: String
    ) : PageContainer(pageContainerUuid, orientation, availableSkus, editorVersion)
}
