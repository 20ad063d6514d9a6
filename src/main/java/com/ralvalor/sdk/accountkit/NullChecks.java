/*
 * Throws IllegalStateException for a null argument; storage keys and required values are checked
 * with it.
 */
package com.ralvalor.sdk.accountkit;

class NullChecks {
    static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalStateException("Parameter should not be null");
        }
    }
}
