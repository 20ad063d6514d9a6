package session

import abtest.AbTestModule
import app.ab.AbTestResolver
import config.AppConfig

/**
 * The A/B test session of the app's configuration; one resolver for every test of the session.
 */
class Session(private val baseConfig: AppConfig) : AbTestModule {

    private val resolver = AbTestResolver()

    override fun getConfig(): AbTestResolver = resolver
}
