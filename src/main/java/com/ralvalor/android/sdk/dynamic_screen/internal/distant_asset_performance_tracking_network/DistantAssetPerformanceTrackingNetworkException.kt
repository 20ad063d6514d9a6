/*
 * Exception with a required message and an optional cause; @Keep stops code shrinkers from
 * removing or renaming the class.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.distant_asset_performance_tracking_network

import androidx.annotation.Keep

@Keep
internal class DistantAssetPerformanceTrackingNetworkException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
