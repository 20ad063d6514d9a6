/*
 * Empty subclass that only inherits the behavior of NullableComparisons.
 */
package app.comparison;

class SortOrderBase extends NullableComparisons {

}
