/*
 * Holds debug flags and optional overrides that cannot be changed after creation. The constructor
 * is private, so instances come only from the companion's createDefault or create. createDefault
 * sets all three flags false, every optional value null and the template mode to DISABLED.
 */
package app.ads

class DebugParams private constructor(
  private val personalized: Boolean,
  private val testMode: Boolean,
  private val childDirected: Boolean,
  private val appId: String?,
  private val sessionId: String?,
  private val userId: String?,
  private val country: String?,
  private val timeoutMillis: Long?,
  debugOverride: DebugOverride?,
  private val templateMode: TemplateMode
) {
  fun getAppId(): String? = appId
  // The override passed to the constructor is not kept.
  fun getDebugOverride(): DebugOverride? = null
  /**
   * A null value means no timeout was given. This class applies no default of its own.
   */
  fun getTimeoutMillis(): Long? = timeoutMillis
  fun getUserId(): String? = userId
  fun getCountry(): String? = country
  fun getTemplateMode(): TemplateMode = templateMode
  fun isChildDirected(): Boolean = childDirected
  fun isPersonalized(): Boolean = personalized
  fun isTestMode(): Boolean = testMode
  
  class DebugOverride
  
  /**
   * createDefault picks DISABLED, so HIGHLIGHT_VIEWS is set only through create.
   */
  enum class TemplateMode {
    HIGHLIGHT_VIEWS,
    DISABLED
  }
  
  companion object {
    fun createDefault(): DebugParams {
      return DebugParams(
        false, false, false, null, null, null, null, null, null, TemplateMode.DISABLED)
    }
    
    fun create(
      personalized: Boolean,
      testMode: Boolean,
      childDirected: Boolean,
      appId: String?,
      sessionId: String?,
      userId: String?,
      country: String?,
      timeoutMillis: Long?,
      debugOverride: DebugOverride?,
      templateMode: TemplateMode
    ): DebugParams {
      // Passes every argument through unchanged and in the same order, so callers must follow the
      // constructor's parameter order.
      return DebugParams(personalized, testMode, childDirected, appId, sessionId, userId, country,
        timeoutMillis, debugOverride, templateMode)
    }
  }
}
