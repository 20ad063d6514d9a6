/*
 * Builds a DynamicConfiguration from a JSON configuration file and from the page files that file
 * names. load reads the top-level JSON, then parses the extra keys, the navigation graphs, the
 * navigation pack and the page containers. Graphs are parsed before the pack because the pack's
 * placement keys are resolved to graph objects by uuid. Every readText call on the injected
 * FileContentReader receives the configuration file's parent directory plus a file name. A missing
 * required key, an unknown container type or an unmatched graph uuid throws, so one bad entry
 * aborts the whole load.
 */
package app.config.parser

import dynamic.config.DynamicConfiguration
import dynamic.config.DynamicConfiguration.NavigationGraph
import dynamic.config.DynamicConfiguration.NavigationPack
import dynamic.config.DynamicConfiguration.Orientation
import dynamic.config.DynamicConfiguration.Page
import dynamic.config.DynamicConfiguration.PageContainer
import dynamic.config.DynamicConfiguration.PageContainerWithMovingPages
import dynamic.config.DynamicConfiguration.SinglePageContainer
import org.json.JSONArray
import org.json.JSONObject
import content.ContentSource.FileContent
import java.io.File
import java.io.IOException

class PageConfigParser(private val fileReader: FileContentReader) : FileLoader {

    override fun load(dynamicConfigurationFile: File): DynamicConfiguration {
        // The !! throws when the file has no parent, e.g. File("config.json"). The directory found
        // here is the base handed to the reader for every container and page file.
        val dynamicConfigurationFilePath = dynamicConfigurationFile.parentFile!!
        val json = JSONObject(dynamicConfigurationFile.readText())
        val id = json.getString("uuid")
        val extraKeys = parseExtraKeys(json)
        val navigationGraphs = parseNavigationGraphs(json)
        // Must run after parseNavigationGraphs: the pack holds graph objects, not uuids, and
        // lookup fails for any uuid absent from that list.
        val navigationPack = parseNavigationPack(json, navigationGraphs)
        val pageContainers = parsePageContainers(json, dynamicConfigurationFilePath)
        return DynamicConfiguration(id, extraKeys, navigationPack, pageContainers)
    }

    private fun parseExtraKeys(json: JSONObject): Map<String, String> {
        // extra_keys is required even when empty. The LinkedHashMap keeps the keys in the order
        // the JSON iterator yields them.
        val extraKeysJson: JSONObject = json.getJSONObject("extra_keys")
        val extraKeys = LinkedHashMap<String, String>()
        val iterator = extraKeysJson.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val value = extraKeysJson.getString(key)
            extraKeys[key] = value
        }
        return extraKeys
    }

    private fun parseHorizontalPageContainer(json: JSONObject, navigationEntryPath: File): PageContainerWithMovingPages {
        // foreground page
        val fgFileName = json.getString("foreground_page_filename")
        val fgUuid = json.getString("foreground_page_uuid")
        // The page body is read eagerly here, so a missing page file fails the load through the
        // reader's IOException rather than later on display.
        val fgContent = fileReader.readText(navigationEntryPath, fgFileName).let(::FileContent)
        // Capabilities are optional. An absent key, or one that is not an array, gives an empty
        // set, and repeated names collapse through toSet.
        val fgCapabilities = if (json.optJSONArray("foreground_page_capabilities") != null)
            getStringList(json, "foreground_page_capabilities").toSet()
        else
            emptySet()
        val fgPage = Page(fgUuid, fgContent, fgCapabilities)

        // background page
        val bgFileName = json.getString("background_page_filename")
        val bgUuid = json.getString("background_page_uuid")
        val bgContent = fileReader.readText(navigationEntryPath, bgFileName).let(::FileContent)
        val bgCapabilities = if (json.optJSONArray("background_page_capabilities") != null)
            getStringList(json, "background_page_capabilities").toSet()
        else
            emptySet()
        val bgPage = Page(bgUuid, bgContent, bgCapabilities)

        // moving and static pages
        val stepByStepPages = json.getJSONArray("step_by_step_pages")
        val movingPages = mutableListOf<Page>()
        val staticPages = mutableListOf<Page>()
        // Each entry yields one moving and one static page, so the two lists always have the same
        // length and index i in both comes from the same entry.
        for (i in 0 until stepByStepPages.length()) {
            val page = stepByStepPages.getJSONObject(i)
            val movingUuid = page.getString("moving_page_uuid")
            val movingFilename = page.getString("moving_page_filename")
            val movingContent = fileReader.readText(navigationEntryPath, movingFilename).let(::FileContent)
            val movingCapabilities = if (page.optJSONArray("moving_page_capabilities") != null)
                getStringList(page, "moving_page_capabilities").toSet()
            else
                emptySet()
            movingPages.add(Page(movingUuid, movingContent, movingCapabilities))

            val staticUuid = page.getString("static_page_uuid")
            val staticFilename = page.getString("static_page_filename")
            val staticContent = fileReader.readText(navigationEntryPath, staticFilename).let(::FileContent)
            val staticCapabilities = if (page.optJSONArray("static_page_capabilities") != null)
                getStringList(page, "static_page_capabilities").toSet()
            else
                emptySet()
            staticPages.add(Page(staticUuid, staticContent, staticCapabilities))
        }

        // platform specificity
        val platformDpPropertiesObject = json.getJSONObject("platform_dependant_properties")
        val availableSkus = mutableSetOf<String>()
        // SKUs are optional and default to an empty set, but android_editor_version is required
        // and throws when absent.
        if (platformDpPropertiesObject.has("android_skus"))
            availableSkus.addAll(getStringList(platformDpPropertiesObject, "android_skus"))
        val editorVersion: String = platformDpPropertiesObject.getString("android_editor_version")

        val uuid = json.getString("uuid")
        val swipeable = json.getBoolean("swipeable")
        val orientation = Orientation.fromValue(json.getString("orientation"))

        return PageContainerWithMovingPages(uuid, fgPage, bgPage, staticPages, movingPages, swipeable,
                orientation, availableSkus, editorVersion)
    }

    private fun parseNavigationGraphs(json: JSONObject): List<NavigationGraph> {
        val navigationGraphs = mutableListOf<NavigationGraph>()
        val navigationGraphsJson = json.getJSONArray("navigation_graphs")
        repeat(navigationGraphsJson.length()) {
            val navigationGraphJson = navigationGraphsJson.getJSONObject(it)
            // This object is required and throws when missing, whereas requirements and
            // capabilities below fall back to empty lists through getStringList.
            val ntptcStringMap = getStringMap(navigationGraphJson, "navigation_target_to_page_container_uuid")
            val uuid = navigationGraphJson.getString("uuid")
            val rootPageContainerUuid = navigationGraphJson.getString("root_page_container_uuid")
            val requirements = getStringList(navigationGraphJson, "requirements")
            val capabilities = getStringList(navigationGraphJson, "capabilities")
            navigationGraphs += NavigationGraph(uuid, rootPageContainerUuid, requirements,
                    capabilities, ntptcStringMap)
        }
        return navigationGraphs
    }

    private fun parseNavigationPack(json: JSONObject, navigationGraphs: List<NavigationGraph>): NavigationPack {
        val navigationPackJson = json.getJSONObject("navigation_pack")
        val navigationPackId = navigationPackJson.getString("uuid")
        val ngMap: MutableMap<String, NavigationGraph> = parsePlacementKeys(navigationPackJson, navigationGraphs)
        return NavigationPack(navigationPackId, ngMap)
    }

    @Throws(IOException::class)
    private fun parsePageContainers(json: JSONObject, configFile: File): MutableMap<String, PageContainer> {
        val pageContainers = mutableMapOf<String, PageContainer>()

        val pageContainersJson = json.getJSONArray("page_containers")
        repeat(pageContainersJson.length()) {
            val pageContainerJson = pageContainersJson.getJSONObject(it)
            val pageFilename = pageContainerJson.getString("filename")
            // Each container is described in its own file, read through the reader from the
            // directory passed as configFile. That file's type field selects the parser.
            val pageJson = JSONObject(fileReader.readText(configFile, pageFilename))

            val pageContainer = when (val type = pageJson.getString("type")) {
                "horizontal_multi_page_container" -> parseHorizontalPageContainer(pageJson, configFile)
                "single_page_container" -> parseSinglePageContainer(pageJson, configFile)
                else -> error("This page container type is not managed: $type")
            }
            // Entries are keyed by the parsed container's uuid, so a later container with the same
            // uuid silently replaces an earlier one.
            pageContainers[pageContainer.pageContainerUuid] = pageContainer
        }
        return pageContainers
    }

    private fun parsePlacementKeys(json: JSONObject, navigationGraphs: List<NavigationGraph>): MutableMap<String, NavigationGraph> {
        val placementKeys: JSONObject = json.getJSONObject("placement_key_to_navigation_graph_uuid")
        val placementKeyToNavigationGraph = mutableMapOf<String, NavigationGraph>()
        val secondIterator = placementKeys.keys()
        while (secondIterator.hasNext()) {
            val placementKey = secondIterator.next()
            val guid = placementKeys.getString(placementKey)
            // first throws NoSuchElementException when no graph has this uuid. If two graphs share
            // a uuid, the one earlier in navigation_graphs wins. Several placement keys may map to
            // the same graph instance.
            val navigationGraph = navigationGraphs.first { it.uuid == guid }
            placementKeyToNavigationGraph[placementKey] = navigationGraph
        }
        return placementKeyToNavigationGraph
    }

    private fun parseSinglePageContainer(json: JSONObject, navigationEntryPath: File): SinglePageContainer {
        val dpPropertiesObject = json.getJSONObject("platform_dependant_properties")
        val availableSkus: MutableSet<String> = mutableSetOf()
        if (dpPropertiesObject.has("android_skus")) {
            val skcStringList = getStringList(dpPropertiesObject, "android_skus")
            availableSkus.addAll(skcStringList)
        }
        val editorVersion = dpPropertiesObject.getString("android_editor_version")
        val uuid = json.getString("uuid")
        val pageUuid = json.getString("page_uuid")
        val pageFilename = json.getString("page_filename")
        val content = fileReader.readText(navigationEntryPath, pageFilename).let(::FileContent)

        val pageCapabilities = if (json.optJSONArray("page_capabilities") != null)
            getStringList(json, "page_capabilities").toSet()
        else
            emptySet()

        val page = Page(pageUuid, content, pageCapabilities)

        val orientation = Orientation.fromValue(json.getString("orientation"))

        return SinglePageContainer(uuid, page, orientation, availableSkus, editorVersion)
    }

    interface FileContentReader {

        @Throws(IOException::class)
        fun readText(file: File, name: String): String

    }

    companion object {

        /**
         * The object named by name is required. The HashMap keeps no key order, and each value is
         * read with getString.
         */
        private fun getStringMap(json: JSONObject, name: String): Map<String, String> {
            val map = HashMap<String, String>()
            val container = json.getJSONObject(name)
            val iterator = container.keys()

            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = container.getString(key)
                map[key] = value
            }

            return map
        }

        private fun getStringList(json: JSONObject, name: String): List<String> {
            // optJSONArray returns null for a missing or non-array value, so this helper yields an
            // empty list instead of throwing, unlike getStringMap.
            val container = json.optJSONArray(name)

            return container?.toStringList() ?: emptyList()
        }

        private fun JSONArray.toStringList(): List<String> {
            val result = mutableListOf<String>()
            val len = length()

            for (i in 0 until len) {
                val node = getString(i)
                result.add(node)
            }

            return result
        }

    }

}
