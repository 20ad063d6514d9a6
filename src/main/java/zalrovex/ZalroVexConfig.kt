package zalrovex

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Heartbeat settings: a beat every [frequencyInMillis] while an activity is resumed; the beats stop
 * [deathDelayInMillis] after the last one was paused.
 */
class ZalroVexConfig(
    val frequencyInMillis: Long = TimeUnit.SECONDS.toMillis(30),
    val deathDelayInMillis: Long = TimeUnit.SECONDS.toMillis(10),
    val okHttpClient: OkHttpClient = OkHttpClient()
)
