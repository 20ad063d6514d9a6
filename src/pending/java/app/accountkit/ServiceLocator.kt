package app.accountkit

import android.app.Application
import app.analytics4.EventKit
import app.analytics4.EventLogger
import com.ralvalor.sdk.accountkit.AccountManagerProvider
import com.ralvalor.sdk.billingkit.BillingModule
import config.AppConfig
import session.Session

/**
 * Holds one lazily built instance of each service. The factory reads its dependencies back through
 * the companion getters, so it works only after init has run.
 */
class ServiceLocator private constructor(private val application: Application) {

    private val factory by lazy { ServiceFactory() }

    private val session by lazy { factory.createSession() }
    private val accountKit by lazy { factory.createAccountKit() }
    private val baseConfig by lazy { factory.createBaseConfig() }
    private val eventLogger by lazy { factory.createEventLogger() }
    private val eventModule by lazy { factory.createEventModule() }
    private val billingModule by lazy { factory.createBillingModule() }
    private val accountModule: AccountModule by lazy { factory.createAccountModule() }

    companion object {

        private var instance: ServiceLocator? = null

        /**
         * Every getter throws NullPointerException if called before init.
         */
        val session: Session
            get() = instance!!.session

        val accountKit: AccountManagerProvider
            get() = instance!!.accountKit

        val application: Application
            get() = instance!!.application

        val baseConfig: AppConfig
            get() = instance!!.baseConfig

        val billingModule: BillingModule
            get() = instance!!.billingModule

        val eventLogger: EventLogger
            get() = instance!!.eventLogger

        val eventModule: EventKit
            get() = instance!!.eventModule

        fun init(application: Application) {
            // Later calls are ignored, and the Application they pass is discarded.
            if (instance != null) return

            instance = ServiceLocator(application)
            // This must run after the assignment. Building the startup module reads other services
            // through instance, which would still be null before it.
            instance!!.accountModule.initialize()
        }
    }
}
