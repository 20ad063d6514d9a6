package com.ralvalor.sdk.accountkit;

/**
 * Describes the type of the authentication of the account.
 */
public enum AuthType {
    /**
     * Written as "none", "anonymous" and "email" (for Registered) by AuthTypeMapper.
     */
    None,
    Anonymous,
    Registered
}
