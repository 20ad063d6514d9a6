/*
 * Assembles the NetworkManager that supplies network configuration: a dynamic source that wraps a
 * network-backed cache source and an asset-backed initial source, with the first and last also
 * given the shared remote config as their time source. The OkHttpClient is created lazily and
 * reused by every network source this provider instance builds. Connectivity is passed to both
 * inner sources as callbacks, so it is read from ConnectivityManager when they ask rather than
 * when they are constructed.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import app.torrelio.TorreLio
import filewriter.AtomicFileWriter
import java.util.concurrent.TimeUnit

class ConfigurationProvider {
    private val context = TorreLio.sharedContext()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Built on the first getHttpClient call; later calls on this instance reuse that client and
     * its 15-second call timeout.
     */
    private val lazyHttpClient = lazy { buildHttpClient() }

    /**
     * Each call builds a fresh set of sources; only the HTTP client is shared between them.
     */
    fun getConfiguration(): NetworkManager {
        return createDynamicConfiguration()
    }

    private fun createDynamicConfiguration(): NetworkManager {
        return DynamicConfigurationSource(
            timeSource = TorreLio.sharedRemoteConfig(),
            cacheSource = createNetworkConfiguration(),
            initialSource = createAssetConfiguration()
        )
    }

    private fun createAssetConfiguration(): NetworkManager {
        return AssetConfigurationSource(
            timeSource = TorreLio.sharedRemoteConfig(),
            assetManager = context.assets,
            connectivityChecker = object : AssetConfigurationSource.ConnectivityChecker {
                override fun isConnected(): Boolean = isNetworkConnected()
            }
        )
    }

    private fun createNetworkConfiguration(): NetworkManager {
        return NetworkConfigurationSource(
            httpClient = getHttpClient(),
            writer = AtomicFileWriter(),
            connectivityChecker = { isNetworkConnected() }
        )
    }

    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().callTimeout(15L, TimeUnit.SECONDS).build()
    }

    private fun getHttpClient(): OkHttpClient {
        return lazyHttpClient.value
    }

    private fun isNetworkConnected(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null active network means no connection, while a network that is still connecting
        // already counts as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }
}
