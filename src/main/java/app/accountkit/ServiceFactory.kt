/*
 * Builds each app-wide service for ServiceLocator, which calls these methods lazily and caches the
 * results. Every builder reads its dependencies back through ServiceLocator's companion getters,
 * so none of them may run before ServiceLocator.init has stored the instance. Asking for one
 * service therefore triggers creation of those it depends on, such as the shared AppConfig.
 */
package app.accountkit

import app.analytics4.EventKit
import com.ralvalor.sdk.accountkit.AccountManagerProvider
import com.ralvalor.sdk.billingkit.BillingConfig
import com.ralvalor.sdk.billingkit.BillingModule
import config.AppConfig
import logging.Logger
import distribution.StoreDistribution
import session.Session
import app.heartbeat.ZalroVex
import store.StoreType

class ServiceFactory {

    /**
     * Session
     */
    fun createSession(): Session {
        // Reading baseConfig here creates the shared AppConfig on first use, so the session and
        // every other service built here see the same config object.
        return Session(baseConfig = ServiceLocator.baseConfig)
    }

    /**
     * AccountKit
     */
    fun createAccountKit(): AccountManagerProvider {
        // The bound reference ::reportError is passed as the error callback, so reports sent
        // through it are written to Logger under the "AccountKit" tag.
        return AccountManagerProvider(
            ServiceLocator.baseConfig.application,
            ServiceLocator.baseConfig.appId,
            ServiceLocator.baseConfig.installationId,
            ServiceLocator.baseConfig.isDebug,
            ::reportError
        )
    }

    /**
     * BaseConfig
     */
    fun createBaseConfig(): AppConfig {
        return AppConfig.create(
            app = ServiceLocator.application,
            gcpId = "flow-backend",
            appId = "flow",
            appToken = "YOUR_API_KEY",
            mobileService = StoreType.GMS,
            storeDistribution = StoreDistribution.GOOGLE,
            debug = false,
        )
    }

    /**
     * BillingModule
     */
    fun createBillingModule(): BillingModule {
        val config = BillingConfig.Builder()
            .build(baseConfig = ServiceLocator.baseConfig)

        return BillingModule(config)
    }

    /**
     * EventLogger
     */
    fun createEventLogger() = ServiceLocator.eventModule.eventLogger

    /**
     * EventModule
     */
    fun createEventModule() =
        EventKit(ServiceLocator.baseConfig)

    /**
     * AppStartup
     */
    fun createAccountModule(): AccountModule {
        // Each locator property read here forces its lazy creation, so all five dependencies exist
        // before AppStartup is built.
        val appInitializer = AppInitializer(
            ServiceLocator.application,
            ServiceLocator.accountKit,
            ServiceLocator.baseConfig,
            ServiceLocator.billingModule,
            ServiceLocator.eventModule,
        )

        // The billing service comes from the same cached billing module that AppInitializer
        // receives.
        return AppStartup(
            appInitializer,
            ServiceLocator.billingModule.billingService,
            ServiceLocator.eventModule,
            ServiceLocator.session,
            createConfigCallback(),
            ServiceLocator.baseConfig,
        )
    }

    private fun createConfigCallback(): ZalroVexWrapper {
        // Wrapping ZalroVex.start lets AppStartup decide when sessions start, and with which
        // config.
        return object : ZalroVexWrapper {

            override fun start(baseConfig: AppConfig) {
                // The call is passed through unchanged, and nothing starts until AppStartup calls
                // start on the wrapper.
                ZalroVex.start(baseConfig)
            }
        }
    }

    /**
     * Logger
     */
    private fun reportError(identifier: String, reason: String) {
        Logger.log(
            "AccountKit",
            "Error report : identifier -> $identifier - reason -> $reason"
        )
    }
}
