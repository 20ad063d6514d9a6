package app.ab

/**
 * Resolves A/B tests. No assignment service is reachable from the app, so each registered test
 * resolves at once to its default, the "control" variation, and keeps it for the session.
 */
class AbTestResolver {

    interface AbTestListener {
        fun onResolved(abTest: AbTest)
        fun onFailed(exception: Exception)
    }

    private val resolved = HashMap<String, AbTest>()

    /**
     * isValidVariation would check a received variation; the default needs no check.
     */
    fun register(testId: String, name: String, isValidVariation: (String) -> Boolean, listener: AbTestListener) {
        val abTest = resolved.getOrPut(testId) { AbTest(CONTROL, true) }
        listener.onResolved(abTest)
    }

    fun getResolvedAbTest(testId: String): AbTest = resolved[testId] ?: AbTest(CONTROL, true)

    /** Every test resolved so far, by id (the event backend gets them with each event). */
    fun getResolvedAbTests(): Map<String, AbTest> = resolved

    private companion object {
        const val CONTROL = "control"
    }
}
