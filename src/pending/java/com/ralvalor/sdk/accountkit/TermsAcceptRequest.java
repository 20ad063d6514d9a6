package com.ralvalor.sdk.accountkit;

/**
 * Body sent by setAutoRefresh. It holds the flag exactly as passed.
 */
class TermsAcceptRequest {
    @og.e_2(name = "accept_terms")
    private final boolean acceptTerms;

    TermsAcceptRequest(boolean acceptTerms) {
        this.acceptTerms = acceptTerms;
    }
}
