/*
 * Moshi model of the account email state: the address, whether confirmation is still pending, and
 * provider credentials kept as untyped objects.
 */
package com.ralvalor.sdk.accountkit;

import java.util.List;

class EmailState {
    @com.squareup.moshi.Json(name = "email")
    String email;
    @com.squareup.moshi.Json(name= "need_to_confirm")
    boolean needToConfirm;
    @com.squareup.moshi.Json(name= "provider_credentials")
    List<Object> providerCredentials;
}
