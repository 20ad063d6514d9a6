/*
 * Builds a ReviewManager by picking a Play review manager, the fake one when the config is in
 * debug mode and the real one otherwise. It then wraps that manager together with the event
 * module's logger in an EventAnalyticsLogger. The factory field exposes this same construction as
 * a Factory instance.
 */
package app.analytics

import android.content.Context
import app.analytics.event.EventAnalyticsLogger
import app.analytics4.EventKit
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import config.AppConfig

class AnalyticsLoggerProvider {

  fun interface Factory {
    fun create(context: Context, baseConfig: AppConfig, eventModule: EventKit): ReviewManager
  }

  companion object {
    @JvmField
    val factory = Factory { context, baseConfig, eventModule -> create(context, baseConfig, eventModule) }

    fun create(
      context: Context,
      baseConfig: AppConfig,
      eventModule: EventKit,
    ): ReviewManager {
      val reviewManager = if (baseConfig.isDebug) {
        FakeReviewManager(context)
      } else {
        ReviewManagerFactory.create(context)
      }

      return EventAnalyticsLogger(reviewManager, eventModule.eventLogger)
    }
  }
}
