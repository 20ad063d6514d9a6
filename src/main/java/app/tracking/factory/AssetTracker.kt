/*
 * A tracker exposing a single start operation with no arguments.
 */
package app.tracking.factory

interface AssetTracker {
    fun start()
}
