/*
 * Request body that Moshi serialises as a single accept_terms boolean.
 */
package com.ralvalor.sdk.accountkit;

class TermsAcceptRequest {
    @com.squareup.moshi.Json(name = "accept_terms")
    private final boolean acceptTerms;

    TermsAcceptRequest(boolean acceptTerms) {
        this.acceptTerms = acceptTerms;
    }
}
