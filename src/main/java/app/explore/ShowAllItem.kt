package app.explore

/**
 * The "show all" cell closing a tag's row; it wraps no catalog item.
 */
class ShowAllItem : ExploreItemBase(null)
