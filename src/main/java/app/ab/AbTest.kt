package app.ab

/**
 * One test's assignment: its variation, and whether it is the default given when no assignment
 * was received.
 */
class AbTest(private val variation: String, private val default: Boolean) {
    fun getVariation(): String = variation
    fun isDefault(): Boolean = default
}
