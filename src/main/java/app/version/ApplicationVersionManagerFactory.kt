/*
 * Reads the version name once, when create builds the manager, then keeps it.
 */
package app.version

import app.torrelio.TorreLio

class ApplicationVersionManagerFactory {
    fun create(): ApplicationVersionManager = object : ApplicationVersionManager {
        override val version: String = TorreLio.sharedBaseConfig().versionName
    }
}
