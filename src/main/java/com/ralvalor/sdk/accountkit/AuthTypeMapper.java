/*
 * Converts between AuthType and its wire strings. Registered is written as "email", while
 * Anonymous and None use their lowercase names, so each mapping reverses the other.
 */
package com.ralvalor.sdk.accountkit;

final class AuthTypeMapper  {

    static AuthType parseAuthType(String value){
        // A null value makes the String switch throw NullPointerException, and any other unlisted
        // string such as "Email" throws IllegalArgumentException, because the match is
        // case-sensitive.
        switch (value) {
            case "anonymous":
                return AuthType.Anonymous;
            case "email":
                return AuthType.Registered;
            case "none":
                return AuthType.None;

            default:
                throw new IllegalArgumentException("Unknown auth type " + value);
        }
    }

    static String formatAuthType(AuthType authType){
        // A null authType throws NullPointerException at the switch, before any case is tested.
        switch (authType) {
            case Anonymous:
                return "anonymous";
            case Registered:
                return "email";
            case None:
                return "none";

            default:
                throw new IllegalArgumentException("Unknow auth type " + authType);
        }
    }

}
