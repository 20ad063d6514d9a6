package com.ralvalor.sdk.accountkit;

import java.util.List;

class EmailState {
    @og.e_2(name = "email")
    String email;
    @og.e_2(name= "need_to_confirm")
    boolean needToConfirm;
    /**
     * The element type is Object, so the entries are not given a structure here.
     */
    @og.e_2(name= "provider_credentials")
    List<Object> providerCredentials;
}
