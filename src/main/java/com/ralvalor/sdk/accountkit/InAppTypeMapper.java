/*
 * Turns an InAppType into the lowercase wire string, for example Subscription becomes
 * "subscription". A null argument throws NullPointerException at the switch.
 */
package com.ralvalor.sdk.accountkit;

import androidx.annotation.NonNull;

class InAppTypeMapper {

    @NonNull
    static String formatInAppType(InAppType inAppType){
        switch (inAppType) {
            case Product:
                return "product";
            case Subscription:
                return "subscription";

            default:
                throw new IllegalArgumentException("Unknown inAppType " + inAppType);
        }
    }

}
