/*
 * Defines an abstract named event type whose companion's instance set is always empty.
 */
package app.ads

abstract class TrackedEvent {

    abstract val eventName: String

    companion object FACTORY {
        val instances: Set<TrackedEvent> = setOf()
    }
}
