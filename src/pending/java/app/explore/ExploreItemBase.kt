package app.explore

import catalog.CatalogItem

/**
 * The CatalogItem is private, so subclasses cannot read it directly.
 */
sealed class ExploreItemBase(private val model: CatalogItem)
