/*
 * Application entry point that builds the app-wide dependency graph at process start. onCreate
 * initializes the service locator first, because the Crashlytics user id comes from its base
 * config. It then creates the AppContainer, publishes it through the companion's graph and starts
 * its services in a fixed order.
 */
package com.ralvalor.flow.app

import app.accountkit.ServiceLocator
import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvalor.flow.player.PlaybackServiceController
import app.container.AppContainer

open class FlowApp : Application() {

  override fun onCreate() {
    super.onCreate()

    ServiceLocator.init(this)

    val baseConfig = ServiceLocator.baseConfig
    FirebaseCrashlytics.getInstance().setUserId(baseConfig.appId)

    graph = AppContainer(this)

    graph.appDependencies.initialize()
    graph.resourceProvider
    graph.reviewTrigger
    PlaybackServiceController.create(this, graph.playbackController)
    graph.loadingManager.start()

    loadReminderState()
    graph.startable.start()
  }

  private fun loadReminderState() {
    graph.analyticsEvents.onFlushRequested()
  }

  companion object {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException, and
     * only this class can set it.
     */
    lateinit var graph: AppContainer
      private set
  }
}
