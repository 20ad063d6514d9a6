/*
 * Supplies an OkHttp Platform for Android 10 and newer. TLS setup and ALPN protocol lookup go to
 * the first socket adapter that matches each socket. The adapter list is built once per instance
 * and kept in priority order. Certificate chain cleaning and cleartext checks defer to Android's
 * own classes.
 */
package platform

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.Android10SocketAdapter
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter
import okhttp3.internal.platform.android.ConscryptSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import app.net.SocketAdapter
import app.tls.CertificateChainCleaner

/**
 * Android platform, available when running on Android with API level 29 or higher.
 */
class AndroidPlatform : Platform() {
  companion object {
    /**
     * Evaluated once when the companion object loads. buildIfSupported returns null on older or
     * non-Android runtimes.
     */
    private val supportsAlpn: Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29

    fun isSupported(): Boolean = supportsAlpn

    fun buildIfSupported(): Platform? = if (isSupported()) AndroidPlatform() else null
  }

  /**
   * listOfNotNull drops a null from Android10SocketAdapter.buildIfSupported, and filter removes
   * adapters whose provider is unsupported. List order decides which adapter wins when several
   * match.
   */
  private val socketAdapters: List<SocketAdapter> = listOfNotNull(
      Android10SocketAdapter.buildIfSupported(),
      DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory),
      DeferredSocketAdapter(ConscryptSocketAdapter.factory),
      DeferredSocketAdapter(BouncyCastleSocketAdapter.factory)
  ).filter { it.isSupported() }

  override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
    // Falls back to the base platform's cleaner when the Android one cannot be built.
    return AndroidCertificateChainCleaner.buildIfSupported(trustManager) ?: super.buildCertificateChainCleaner(trustManager)
  }

  override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    // With no matching adapter, the socket is left unconfigured.
    val socketAdapter = socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }
    socketAdapter?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    val socketAdapter = socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }
    return socketAdapter?.getSelectedProtocol(sslSocket)
  }

  /**
   * NetworkSecurityPolicy needs API 23, below the API 29 that buildIfSupported checks.
   */
  @SuppressLint("NewApi")
  override fun isCleartextTrafficPermitted(hostname: String) =
      NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
}
