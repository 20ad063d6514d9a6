/*
 * Wraps an AppConfig and exposes its values under billing-specific names. It adds a debug flag and
 * a product list, which only Builder.build can supply because the constructor is private.
 */
package com.ralvalor.sdk.billingkit

import android.app.Application
import config.AppConfig
import store.StoreType

class BillingConfig private constructor(
    private val baseConfig: AppConfig,
    val isDebugMode: Boolean,
    private val products: List<SkuType>
) {

    class Builder {
        private var debugMode: Boolean = false
        private val products: ArrayList<SkuType> = ArrayList()

        /**
         * Hands over the builder's own list rather than a copy; debugMode is false by default.
         */
        fun build(baseConfig: AppConfig) =
            BillingConfig(
                baseConfig,
                debugMode,
                products,
            )
    }

    val application: Application
        get() = baseConfig.application

    val appId: String
        get() = baseConfig.appId

    val apiKey: String
        get() = baseConfig.appToken

    val appName: String
        get() = baseConfig.versionName

    /**
     * Reads the installation id from the base config.
     */
    val storeName: String
        get() = baseConfig.installationId

    val storeConfig: StoreType
        get() = baseConfig.mobileService

    /**
     * True exactly when the base config is not in debug mode.
     */
    val isStoreAvailable: Boolean
        get() = !baseConfig.isDebug

    val sdkVersion: String
        get() = "4.02.01"

    /** Returns a copy of the additional products. */
    val additionalProducts: List<SkuType>
        get() = ArrayList(products)
}
