package com.ralvalor.sdk.accountkit;

import java.util.Map;

interface AccountApi {

    @gi.o_2("/me/purchase/validate")
    ei.b_2<Object> validatePurchase(@gi.a_2 PurchaseValidateRequest request);

    /**
     * The response is read as an EmailState.
     */
    @gi.f_2("me/account/state")
    ei.b_2<EmailState> getAccountState();

    /**
     * Keyed by string, with a PlatformFeatures value for each key.
     */
    @gi.f_2("/me/features")
    ei.b_2<Map<String,PlatformFeatures>> getFeatures();

    @gi.o_2("me/installation/push-id")
    ei.b_2<Void> updatePushId(@gi.a_2 PushInstallationRequest pushIdRequest);
}
