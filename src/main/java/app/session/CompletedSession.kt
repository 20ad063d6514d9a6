package app.session

import discover.DiscoverCategory
import goal.GoalType

/**
 * A listening session that ran to its end: which soundscape, of which main category, from when to when.
 */
data class CompletedSession(
    val id: String,
    val soundscapeId: String,
    val categoryId: String,
    val startTime: Long,
    val endTime: Long
) {
    val duration: Long
        get() = endTime - startTime

    /** What was listened to, and the goal it counts for. */
    val content: Content
        get() = Content(soundscapeId, DiscoverCategory.findByCategoryId(categoryId).toSessionCategory())

    class Content(val soundscapeId: String, val goal: GoalType)
}
