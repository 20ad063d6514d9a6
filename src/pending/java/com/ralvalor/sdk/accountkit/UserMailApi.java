package com.ralvalor.sdk.accountkit;

/**
 * acceptTerms in these bodies is a boxed Boolean, so it can be left null.
 */
interface UserMailApi {
    @gi.o_2("/user/me/mail/add")
    ei.b_2<Void> addMail(@gi.a_2 AddMailBody body);

    class AddMailBody {
        @og.e_2(name = "email")
        private final String email;

        @og.e_2(name = "password")
        private final String password;

        @og.e_2(name = "accept_terms")
        private final Boolean acceptTerms;

        AddMailBody(String email, String password, Boolean acceptTerms) {
            this.email = email;
            this.password = password;
            this.acceptTerms = acceptTerms;
        }
    }

    @gi.o_2("/user/me/provider/{provider}/add")
    ei.b_2<Void> addProvider(
            @gi.s_2("provider") String provider,
            @gi.a_2 TermsAcceptance tokenAndTerms
    );

    @gi.o_2("/user/me/accept-terms/update")
    ei.b_2<Void> updateAcceptTerms(@gi.a_2 TermsAcceptRequest request);
}
