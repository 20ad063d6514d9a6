/*
 * Defines an abstraction that reduces a presented certificate chain for a hostname, with a factory
 * that asks Platform.get() to build one for a given trust manager.
 */
package app.tls

import platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

abstract class CertificateChainCleaner {

    abstract fun cleanCertificateChain(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {

        fun forTrustManager(trustManager: X509TrustManager): CertificateChainCleaner {
            return Platform.get().buildCertificateChainCleaner(trustManager)
        }
    }
}
