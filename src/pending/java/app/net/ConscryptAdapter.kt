/*
 * Adapts Conscrypt-backed SSL sockets to SocketAdapter by turning on session tickets and setting
 * ALPN protocol names. A single shared factory accepts a socket only when Conscrypt is available
 * and owns it, and it builds a new adapter on each call.
 */
package app.net

import javax.net.ssl.SSLSocket
import http.Protocol
import org.conscrypt.Conscrypt
import platform.ConscryptPlatform
import platform.Platform

internal class ConscryptAdapter : SocketAdapter {

	companion object {
		private val factory = object: SocketAdapterFactory.Factory {

			override fun isSupported(sslSocket: SSLSocket): Boolean {
				return ConscryptPlatform.isConscryptAvailable && Conscrypt.isConscrypt(sslSocket)
			}

			override fun create(sslSocket: SSLSocket): SocketAdapter {
				return ConscryptAdapter()
			}

		}

		fun getFactory(): SocketAdapterFactory.Factory {
			return factory
		}

	}

	override fun isSupported(sslSocket: SSLSocket): Boolean {
		// Unlike the factory check, this tests only the socket and not whether Conscrypt is
		// available.
		return Conscrypt.isConscrypt(sslSocket)
	}

	override fun isAvailable(): Boolean {
		return ConscryptPlatform.isConscryptAvailable
	}

	override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
		// Non-Conscrypt sockets give null instead of a protocol.
		return if (isSupported(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
	}

	override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
		// Sockets that are not Conscrypt are left unconfigured.
		if (isSupported(sslSocket)) {
			Conscrypt.setUseSessionTickets(sslSocket, true);
			Conscrypt.setApplicationProtocols(sslSocket, Platform.Companion.toProtocolNames(protocols).toTypedArray());
		}
	}

}
