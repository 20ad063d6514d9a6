/*
 * Retrofit service for changes to the current user: adding an email with a password, linking a
 * provider, and updating terms acceptance. Every call returns no body.
 */
package com.ralvalor.sdk.accountkit;

interface UserMailApi {
    @retrofit2.http.POST("/user/me/mail/add")
    retrofit2.Call<Void> addMail(@retrofit2.http.Body AddMailBody body);

    /**
     * Body for addMail; it holds the email, the password and a boxed terms flag that can also be
     * null.
     */
    class AddMailBody {
        @com.squareup.moshi.Json(name = "email")
        private final String email;

        @com.squareup.moshi.Json(name = "password")
        private final String password;

        @com.squareup.moshi.Json(name = "accept_terms")
        private final Boolean acceptTerms;

        AddMailBody(String email, String password, Boolean acceptTerms) {
            this.email = email;
            this.password = password;
            this.acceptTerms = acceptTerms;
        }
    }

    /**
     * The provider string fills the {provider} path segment, which Retrofit URL-encodes by
     * default, so for example "a b" becomes "a%20b".
     */
    @retrofit2.http.POST("/user/me/provider/{provider}/add")
    retrofit2.Call<Void> addProvider(
            @retrofit2.http.Path("provider") String provider,
            @retrofit2.http.Body TermsAcceptance tokenAndTerms
    );

    @retrofit2.http.POST("/user/me/accept-terms/update")
    retrofit2.Call<Void> updateAcceptTerms(@retrofit2.http.Body TermsAcceptRequest request);
}
