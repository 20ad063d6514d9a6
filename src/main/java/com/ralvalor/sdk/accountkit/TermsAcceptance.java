/*
 * Request body for adding a provider, holding a token and a boxed terms-acceptance flag that may
 * also be null.
 */
package com.ralvalor.sdk.accountkit;

class TermsAcceptance {

    @com.squareup.moshi.Json(name = "token")
    private final String token;
    @com.squareup.moshi.Json(name = "accept_terms")
    private final Boolean acceptTerms;

    TermsAcceptance(String token, Boolean acceptTerms) {
        this.token = token;
        this.acceptTerms = acceptTerms;
    }
}
