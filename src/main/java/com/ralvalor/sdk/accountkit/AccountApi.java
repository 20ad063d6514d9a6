/*
 * Retrofit service for the account endpoints: purchase validation, account email state,
 * per-platform features and push id registration. Paths with a leading slash resolve from the host
 * root, and the others resolve relative to the base URL path.
 */
package com.ralvalor.sdk.accountkit;

import java.util.Map;

interface AccountApi {

    @retrofit2.http.POST("/me/purchase/validate")
    retrofit2.Call<Object> validatePurchase(@retrofit2.http.Body PurchaseValidateRequest request);

    @retrofit2.http.GET("me/account/state")
    retrofit2.Call<EmailState> getAccountState();

    @retrofit2.http.GET("/me/features")
    retrofit2.Call<Map<String,PlatformFeatures>> getFeatures();

    @retrofit2.http.POST("me/installation/push-id")
    retrofit2.Call<Void> updatePushId(@retrofit2.http.Body PushInstallationRequest pushIdRequest);
}
