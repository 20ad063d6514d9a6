package app.explore

import catalog.TagItem

/**
 * The TagItem is private, so subclasses cannot read it directly.
 */
abstract class ExploreItemBase(private val model: TagItem?)
