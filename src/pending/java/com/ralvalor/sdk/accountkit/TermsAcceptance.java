package com.ralvalor.sdk.accountkit;

/**
 * Body for addProvider; acceptTerms is boxed and may be null.
 */
class TermsAcceptance {

    @og.e_2(name = "token")
    private final String token;
    @og.e_2(name = "accept_terms")
    private final Boolean acceptTerms;

    TermsAcceptance(String token, Boolean acceptTerms) {
        this.token = token;
        this.acceptTerms = acceptTerms;
    }
}
