package app.heartbeat

import config.AppConfig
import logging.DebugLogger
import logging.Logger2
import logging.NoopLogger
import zalrovex.ZalroVexConfig

@Suppress("MemberVisibilityCanBePrivate")
class ZalroVex private constructor(
    private val config: AppConfig,
    private val zalroVexConfig: ZalroVexConfig
) {
    /**
     * Each part is created on first access. Emitter and sender both read logger, which forces the
     * logger to be created before them.
     */
    private val emitterLazy = lazy { createEmitter() }
    private val senderLazy = lazy { createSender() }
    private val loggerLazy = lazy { createLogger() }

    private val emitter by emitterLazy
    private val sender by senderLazy
    private val logger: Logger2 by loggerLazy

    private fun createEmitter(): HeartbeatEmitter {
        return AndroidHeartbeatEmitter(
            zalroVexConfig.frequencyInMillis,
            zalroVexConfig.deathDelayInMillis,
            logger
        )
    }

    private fun createSender(): HeartbeatSender {
        val defaultSender = HttpHeartbeatSender(config, zalroVexConfig.okHttpClient, logger)
        // In debug, beats are also handed to a LogHeartbeatSender, combined with the HTTP sender
        // through CompositeHeartbeatSender.
        if (config.debug) {
            return CompositeHeartbeatSender(
                listOf(LogHeartbeatSender(logger), defaultSender)
            )
        }
        return defaultSender
    }

    private fun createLogger(): Logger2 {
        return if (config.debug) DebugLogger(true) else NoopLogger()
    }

    companion object ZalroVexAccess {

        /**
         * ZalroVex singleton instance.
         */
        private var instance: ZalroVex? = null

        /**
         * User emitter.
         * Use **configure** function with a proper [AppConfig] and [ZalroVexConfig] to init the general config.
         */
        fun getEmitter(): HeartbeatEmitter {
            // This throws NullPointerException if configure has not been called first.
            return instance!!.emitter
        }

        /**
         * User sender.
         * Use **configure** function with a proper [AppConfig] and [ZalroVexConfig] to init the general config.
         */
        fun getSender(): HeartbeatSender {
            // This throws NullPointerException if configure has not been called first.
            return instance!!.sender
        }

        /**
         * Configures the ZalroVex instance.
         */
        fun configure(baseConfig: AppConfig, zalroVexConfig: ZalroVexConfig) {
            // Only the first configure takes effect; later configs are silently ignored.
            instance ?: run { instance = ZalroVex(baseConfig, zalroVexConfig) }
        }

        /**
         * Configures ZalroVex with the default settings and starts the beats of the app's activities.
         */
        @JvmStatic
        fun start(baseConfig: AppConfig) {
            configure(baseConfig, ZalroVexConfig())
            ActivityLifecycleTracker.start(baseConfig.application, getEmitter(), getSender())
        }
    }
}
